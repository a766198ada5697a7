package gallery;

/**
 * Result extras of GalleryWithColoredBgActivity.
 */
public class GalleryConstants {

    /** true when a plain colour was picked; EXTRA_SELECTED_ID then holds the colour. */
    public static final String EXTRA_IS_COLOR = "extra_is_color";
    /** true when a pattern was picked; EXTRA_SELECTED_ID then holds its drawable id. */
    public static final String EXTRA_IS_PATTERN = "extra_is_pattern";
    public static final String EXTRA_SELECTED_ID = "extra_selected_id";
}
