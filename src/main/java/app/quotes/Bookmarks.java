package app.quotes;

import com.km.picturequotes.R;
import java.util.ArrayList;

/**
 * Lists shared by the screens.
 */
public class Bookmarks {

    /** Grid templates offered by StyleChooserActivity. */
    public static int[] frames = {R.drawable.gridtemplate_two_photo_1, R.drawable.gridtemplate_two_photo_2,
            R.drawable.gridtemplate_three_photo_1, R.drawable.gridtemplate_four_photo_1};
    /** Backgrounds offered in emoji mode (raster: StickerActivity decodes them). */
    public static int[] colorCategoryIcons = {R.drawable.emoji_bg_1, R.drawable.emoji_bg_2, R.drawable.emoji_bg_3,
            R.drawable.emoji_bg_4};
    /** Keys of the saved quotes (starred and own), in the order of the "superkey" preference. */
    public static ArrayList<String> bookmarkKeys = new ArrayList<>();

    /** The quote last picked from the quote lists. */
    public static String selectedQuote;
}
