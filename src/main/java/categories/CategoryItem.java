package categories;

/**
 * One tile of a category grid: its title and picture.
 */
public class CategoryItem {
    private final String title;
    private final int imageResource;

    public CategoryItem(String title, int imageResource) {
        this.title = title;
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResource() {
        return imageResource;
    }
}
