/*
 * Robolectric tests follow the background photo screens from MainActivity's buttons to the
 * StickerActivity intent they end in, with remote data answered by the server rule from
 * standInServer(). fromMain() captures the intent a home button starts and launch() builds the
 * next screen from it. loaded() waits for SubCategoryActivity's grid to fill, and tap() clicks a
 * photo and checks that the editor follows. centre() reads the handed-over photo through its
 * content Uri. The tests cover a category, a search, famous people and emoji, plus a save that
 * fails, an empty search and no network.
 */
package com.km.picturequotes.quoutes_on_background;

import static com.km.gallerylibrary.Pickers.standInServer;
import static com.km.gallerylibrary.Pickers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.km.picturequotes.MainActivity;
import com.km.picturequotes.R;
import com.km.picturequotes.Screens;
import com.km.picturequotes.StickerActivity;
import com.km.picturequotes.quotes_tab.QuotesSelectionActivity;
import com.km.picturequotes.view.StickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import app.quotes.AppStorage;

/**
 * Background photos: the category screen and the photo grid of SubCategoryActivity, from
 * MainActivity's buttons to the editor they start, answered by the stand-in server from
 * stubs/server/data/picturequotes/ and gallerypicker/flickr/.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPhotosTest {

    /**
     * Application context for content Uris, strings and the connectivity service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * JUnit applies this rule around every test.
     */
    @Rule
    public final TestRule server = standInServer();

    /** The intent MainActivity's button starts. */
    private static Intent fromMain(int button) {
        // A full MainActivity is set up for each call; only the intent its button starts is kept.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static GridView grid(Activity photos) {
        return photos.findViewById(R.id.gridview_web_images);
    }

    /** Waits for the grid to show its photos. */
    private static GridView loaded(Activity photos) throws InterruptedException {
        GridView grid = grid(photos);
        // Blocks until the grid is shown with a non-empty adapter; the checks are ordered so
        // getCount() is called only on a non-null adapter.
        waitUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** Taps the photo and returns the editor intent it leads to. */
    private static Intent tap(Activity photos, int position) throws InterruptedException {
        // Clicks with no view, using the position as the row id too.
        grid(photos).performItemClick(null, position, position);
        // The next started screen must be StickerActivity.
        Intent editor = Screens.nextStarted(photos);
        assertEquals(StickerActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    /** The centre pixel of the photo the editor is given, read through its content Uri. */
    private int centre(Intent editor) throws Exception {
        // The editor gets a content Uri under the app's FileProvider authority, not the remote
        // address.
        assertEquals("content", editor.getData().getScheme());
        assertEquals("com.km.picturequotes.FileProvider", editor.getData().getAuthority());
        try (InputStream in = context.getContentResolver().openInputStream(editor.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The centre is halved with integer division, e.g. 640x480 reads pixel (320, 240).
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    private static void assertNear(int expected, int actual) {
        // Each of red, green and blue may differ by up to 7 and alpha is ignored, e.g. 0xFFFB8C00
        // against 0xFFF48C05 passes (red 7, blue 5); the failure message is the actual colour in
        // hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    private Activity categories() {
        Intent intent = fromMain(R.id.buttonBackgrounds);
        assertEquals(BackgroundCategoryActivity.class.getName(), intent.getComponent().getClassName());
        Activity categories = launch(BackgroundCategoryActivity.class, intent);
        // Lets the category list bind, so its view holders can be looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return categories;
    }

    private static Intent search(Activity categories, String text) {
        ((EditText) categories.findViewById(R.id.txtViewSearch)).setText(text);
        categories.findViewById(R.id.btnSearch).performClick();
        // Returns whatever the search button started next.
        return shadowOf(categories).getNextStartedActivity();
    }

    @Test
    public void categoryPhotoOpensTheEditor() throws Exception {
        Activity categories = categories();
        RecyclerView tiles = categories.findViewById(R.id.recyclerViewBgCategoryList);
        // Eight category tiles.
        assertEquals(8, tiles.getAdapter().getItemCount());
        // "Friends" reads the friendship catalogue
        tiles.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity photos = launch(SubCategoryActivity.class, shadowOf(categories).getNextStartedActivity());

        assertEquals(2, loaded(photos).getAdapter().getCount());
        Intent editor = tap(photos, 1);

        assertEquals(0xFF6D4C41, centre(editor));
        assertNull(editor.getStringExtra("licence"));
        assertNull(editor.getStringExtra("quoteUrl"));
        // The default is true, so asserting false shows the extra was put in as false.
        assertFalse(editor.getBooleanExtra("isFPQuotes", true));
        assertFalse(editor.getBooleanExtra("isEmojiQuotes", true));
    }

    @Test
    public void flickrPhotoOpensTheEditorWithItsLicence() throws Exception {
        Intent intent = search(categories(), " sunset ");
        // A typed search sets isflicker, which the grid screen reads.
        assertTrue(intent.getBooleanExtra("isflicker", false));
        Activity photos = launch(SubCategoryActivity.class, intent);

        // the third sunset has a licence outside the ones asked for
        assertEquals(2, loaded(photos).getAdapter().getCount());
        Intent editor = tap(photos, 1);

        // Compared with assertNear, with a tolerance, rather than exactly.
        assertNear(0xFFFB8C00, centre(editor));
        // A search photo carries its licence page as the licence extra.
        assertEquals("https://www.flickr.com/photos/10002@N02/5002/", editor.getStringExtra("licence"));
        // quoteUrl is present but empty here, where a category photo leaves it out.
        assertEquals("", editor.getStringExtra("quoteUrl"));
        // The grid screen finishes once the editor is started.
        assertTrue(photos.isFinishing());
    }

    @Test
    public void photoThatCannotBeSavedOpensNoEditor() throws Exception {
        Activity photos = launch(SubCategoryActivity.class, search(categories(), "sunset"));
        // A directory at the file's path makes saving there fail; mkdirs is true only if it
        // created the folders, so the path was free before.
        assertTrue(new File(AppStorage.getInstance(photos).folderPath, "fbsource.png").mkdirs());

        loaded(photos).performItemClick(null, 1, 1);
        // Waits for the toast the failed save shows.
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        // No screen is started and the grid stays open.
        assertNull(shadowOf(photos).getNextStartedActivity());
        assertFalse(photos.isFinishing());
    }

    @Test
    public void famousPersonOpensTheEditorWithHisQuotes() throws Exception {
        Activity people = launch(SubCategoryActivity.class, fromMain(R.id.buttonFamousQuotes));

        // The search bar is hidden for the people list.
        assertEquals(View.GONE, people.findViewById(R.id.searchbar).getVisibility());
        // four people; the index's closing entry is left out
        assertEquals(4, loaded(people).getAdapter().getCount());
        Intent editor = tap(people, 1);

        // The exact colour of the second person's photo.
        assertEquals(0xFF795548, centre(editor));
        assertTrue(editor.getBooleanExtra("isFPQuotes", false));
        assertFalse(editor.getBooleanExtra("isEmojiQuotes", true));
        // The quote file name travels as quoteUrl.
        assertEquals("twain.json", editor.getStringExtra("quoteUrl"));

        // the editor's quote list is then that person's
        ActivityController<StickerActivity> controller = Robolectric.buildActivity(StickerActivity.class, editor).setup();
        StickerView canvas = controller.get().findViewById(R.id.sticker);
        // Waits until the editor's canvas has loaded its picture before the list button is used.
        waitUntil(() -> canvas.getBitmap() != null);
        controller.get().findViewById(R.id.floatingActBtnListOfQuotes).performClick();
        Intent quotes = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The editor is taken through pause, stop and destroy before the asserts.
        controller.pause().stop().destroy();
        assertEquals(QuotesSelectionActivity.class.getName(), quotes.getComponent().getClassName());
        // The quote list screen gets the same quote file.
        assertEquals("twain.json", quotes.getStringExtra("quoteUrl"));
    }

    @Test
    public void emojiOpensTheEditorInEmojiMode() throws Exception {
        Activity emoji = launch(SubCategoryActivity.class, fromMain(R.id.buttonEmojiQuotes));

        // Three emoji photos.
        assertEquals(3, loaded(emoji).getAdapter().getCount());
        Intent editor = tap(emoji, 0);

        assertEquals(0xFFFFCA28, centre(editor));
        // The emoji flag is set and the famous-people flag is not.
        assertTrue(editor.getBooleanExtra("isEmojiQuotes", false));
        assertFalse(editor.getBooleanExtra("isFPQuotes", true));
    }

    @Test
    public void searchWithoutResultsShowsTheWarning() throws Exception {
        // A search the server has no photos for.
        Activity photos = launch(SubCategoryActivity.class, search(categories(), "volcano"));

        TextView warning = photos.findViewById(R.id.textWarn2);
        waitUntil(() -> warning.getVisibility() == View.VISIBLE);
        // The warning replaces the photo layout.
        assertEquals(View.GONE, photos.findViewById(R.id.layout_remote_photo).getVisibility());

        ((EditText) photos.findViewById(R.id.txtViewSearch)).setText("  ");
        photos.findViewById(R.id.btnSearch).performClick();
        // Two spaces count as no text: only a toast is shown.
        assertEquals(context.getString(R.string.msg_enter_some_text_for_search), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkSaysSo() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection.
        shadowOf(manager).setActiveNetworkInfo(null);

        // The grid screen is launched straight with a key extra instead of from a tile.
        Activity photos = launch(SubCategoryActivity.class, new Intent(context, SubCategoryActivity.class).putExtra("key", "love"));
        TextView message = photos.findViewById(R.id.textview_msg);
        waitUntil(() -> context.getString(R.string.lable_check_internet).equals(message.getText().toString()));
        // The grid is hidden while the message says to check the connection.
        assertEquals(View.GONE, grid(photos).getVisibility());

        launch(SubCategoryActivity.class, search(categories(), "sunset"));
        // The search path answers no network with a toast.
        assertEquals(context.getString(R.string.msg_check_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
