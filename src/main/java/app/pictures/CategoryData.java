/*
 * Holds a parsed category: a base URL and the photo entries whose paths are appended to it.
 */
package app.pictures;

import java.util.ArrayList;

public class CategoryData {
    public String baseUrl;
    public ArrayList<PhotoItem> items;
}
