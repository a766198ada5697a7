package app.flickr;

/**
 * One photo of a Flickr search: its title, the square thumbnail (_q) and the medium 800px (_c)
 * image addresses, and the id and owner that make its page address.
 */
public class Photo {

    private final String title;
    private final String smallUrl;
    private final String mediumUrl;
    private String id;
    private String owner;

    public Photo(String title, String smallUrl, String mediumUrl) {
        this.title = title;
        this.smallUrl = smallUrl;
        this.mediumUrl = mediumUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
