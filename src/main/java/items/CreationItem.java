package items;

/**
 * One saved creation (GIF, video or image) of the creations list, by its file path.
 */
public class CreationItem {

    private final String path;

    public CreationItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
