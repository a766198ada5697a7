/*
 * A named group of gallery image items, held in public fields.
 */
package picker;

import app.gallery.ImageItem;

import java.util.ArrayList;

public class Section {
    public String name;
    public ArrayList<ImageItem> items;
}
