/*
 * Pairs a full image path with its thumbnail path, both appended to a base URL.
 */
package app.gallery;

public class ImageItem {
    public String url;
    public String thumbnail;
}
