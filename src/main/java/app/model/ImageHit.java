/*
 * Gson fills this object from one JSON image record, matching each private field to the key in its
 * SerializedName annotation. Only the id and the large and webformat URLs have getters here. The
 * numeric fields are Integer wrappers, so a key missing from the JSON leaves its field null rather
 * than zero.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ImageHit {


    /**
     * The annotation, not the Java name, picks the JSON key, so "largeImageURL" fills
     * largeImageUrl.
     */
    @SerializedName("largeImageURL")
    private String largeImageUrl;
    @SerializedName("webformatHeight")
    private Integer webformatHeight;
    @SerializedName("webformatWidth")
    private Integer webformatWidth;
    @SerializedName("likes")
    private Integer likes;
    @SerializedName("imageWidth")
    private Integer imageWidth;
    @SerializedName("id")
    private Integer id;
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("views")
    private Integer views;
    @SerializedName("comments")
    private Integer comments;
    @SerializedName("pageURL")
    private String pageUrl;
    @SerializedName("imageHeight")
    private Integer imageHeight;
    @SerializedName("webformatURL")
    private String webformatUrl;
    @SerializedName("type")
    private String type;
    @SerializedName("previewHeight")
    private Integer previewHeight;
    @SerializedName("tags")
    private String tags;
    @SerializedName("downloads")
    private Integer downloads;
    @SerializedName("user")
    private String user;
    @SerializedName("favorites")
    private Integer favorites;
    @SerializedName("imageSize")
    private Integer imageSize;
    @SerializedName("previewWidth")
    private Integer previewWidth;
    @SerializedName("userImageURL")
    private String userImageUrl;
    @SerializedName("previewURL")
    private String previewUrl;


    /**
     * Null when the record had no id; unboxing it to int would then throw NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getWebformatUrl() {
        return webformatUrl;
    }
}
