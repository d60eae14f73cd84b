package app.model;

/**
 * Plain holder; fields are public and mutable, with no validation of the constructor arguments.
 */
public class Attachment {
    public String title;
    public int image;
    public String color;


    public Attachment(String title, int count, String summary){
        this.title = title;
        this.image = count;
        this.color = summary;
    }
}
