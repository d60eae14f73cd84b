/*
 * Plain holder of a title, an int image and a color string.
 */
package app.model;

public class Attachment {
    public String title;
    public int image;
    public String color;


    public Attachment(String title, int image, String color){
        this.title = title;
        this.image = image;
        this.color = color;
    }
}
