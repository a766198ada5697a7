/*
 * Holds one photo entry: image and thumbnail paths, an optional link and a display name.
 */
package app.pictures;

public class PhotoItem {
    public String imageUrl;
    public String url;
    public String thumbnail;
    public String name;
}
