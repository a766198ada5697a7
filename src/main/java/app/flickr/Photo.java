package app.flickr;

/**
 * One Flickr search result: its title, the square thumbnail and the medium-size photo URLs, and
 * the id and owner that make up its page link.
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
