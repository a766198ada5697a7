package app.quotes;

import com.km.picturequotes.R;

/**
 * Lists shared by the screens.
 */
public class Bookmarks {

    /** Grid templates offered by StyleChooserActivity. */
    public static int[] frames = {R.drawable.gridtemplate_two_photo_1, R.drawable.gridtemplate_two_photo_2,
            R.drawable.gridtemplate_three_photo_1, R.drawable.gridtemplate_four_photo_1};
}
