package app.model;

import java.io.Serializable;

/**
 * Credit for a photo picked from an online search: who made it, where to see their page, and which
 * service it came from. Travels between screens as a Serializable intent extra ("licence").
 */
public class Licence implements Serializable {

    private String authorName;
    private String authorLink;
    private int source;

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorLink() {
        return authorLink;
    }

    public void setAuthorLink(String authorLink) {
        this.authorLink = authorLink;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
