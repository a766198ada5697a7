/*
 * Exercises the Unsplash, Pixabay and Flickr search screens against StandInServer, which the rule
 * starts before and stops after each test. A search goes through type, which fills the search box
 * and taps the search icon; pickFirst then polls the main looper until the grid's adapter has
 * results, taps the first item and waits for the screen to finish with RESULT_OK. A pick returns a
 * "path" to a saved image, checked by decoding it in saved, and a serialized Licence. The error
 * tests read the latest toast or info view and check that no adapter was ever set.
 */
package com.km.gallerylibrary;

import static com.km.gallerylibrary.Pickers.cropWithDone;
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
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.gallerylibrary.flickr.FlickerSearchActivity;
import com.km.gallerylibrary.pixabay.PixabayImageSearchActivity;
import com.km.gallerylibrary.unsplash.UnsplashImageSearchActivity;
import com.km.picturequotes.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.model.Licence;

/**
 * The Unsplash, Pixabay and Flickr search screens of the photo picker, answered by the stand-in
 * server from stubs/server/data/photos.csv and gallerypicker/flickr/photos.csv.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clears the FileProvider root cache and starts the server before each test, and stops the
     * server after it.
     */
    @Rule
    public final TestRule server = standInServer();

    /** Started as ImageSelectionFragment starts it. */
    private <T extends Activity> T open(Class<T> screen) {
        // setup() runs the lifecycle through resume so the search views exist.
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    private void type(Activity screen, String query) {
        ((EditText) screen.findViewById(R.id.edittext_search)).setText(query);
        // Tapping the icon starts the search; results arrive later, which is why callers wait.
        screen.findViewById(R.id.imageview_search).performClick();
    }

    /** Waits for the results, taps the first and waits for the screen to close. */
    private Intent pickFirst(Activity screen) throws Exception {
        GridView grid = screen.findViewById(R.id.gridView);
        // Searches and downloads finish off the main thread; waitUntil idles the main looper up to
        // 500 times with 20 ms sleeps, about ten seconds, then throws AssertionError.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The item click needs no real view, only position 0 and id 0.
        grid.performItemClick(null, 0, 0);
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    private static Bitmap saved(Intent result) {
        String path = result.getStringExtra("path");
        // Checking the file first makes a bad path fail here, instead of decodeFile returning null
        // and a later call throwing.
        assertTrue(new File(path).isFile());
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void unsplashPickIsCroppedAndReturnedWithItsLicence() throws Exception {
        GalleryWithColoredBgActivity picker = Robolectric.buildActivity(GalleryWithColoredBgActivity.class,
                new Intent(context, GalleryWithColoredBgActivity.class)).setup().get();
        picker.findViewById(R.id.btnUnpslash).performClick();
        // The search screen is built from the very intent the picker started, so its result can be
        // routed back with receiveResult below.
        Intent searchIntent = shadowOf(picker).getNextStartedActivity();
        UnsplashImageSearchActivity search = Robolectric.buildActivity(UnsplashImageSearchActivity.class, searchIntent).setup().get();

        type(search, "sunset");
        Intent result = pickFirst(search);

        // Decoding the saved file and checking a dimension proves a real image was downloaded and
        // written.
        assertEquals(64, saved(result).getWidth());
        Licence licence = (Licence) result.getSerializableExtra("licence");
        assertEquals("Ann Lee", licence.getAuthorName());
        assertEquals("https://unsplash.com/@annlee", licence.getAuthorLink());
        assertEquals(222, licence.getSource());

        shadowOf(picker).receiveResult(searchIntent, Activity.RESULT_OK, result);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropperLibMainActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper gets a FileProvider content URI for the saved path, under the authority
        // package name plus ".FileProvider", not the raw path.
        assertEquals(FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider",
                new File(result.getStringExtra("path"))), crop.getData());
        cropWithDone(picker, crop);

        assertTrue(picker.isFinishing());
        // The licence survives the crop and comes back from the picker itself.
        Licence returned = (Licence) shadowOf(picker).getResultIntent().getSerializableExtra("licence");
        assertEquals("Ann Lee", returned.getAuthorName());
    }

    @Test
    public void pixabaySuggestedTermReturnsPathAndLicence() throws Exception {
        PixabayImageSearchActivity search = open(PixabayImageSearchActivity.class);

        search.findViewById(R.id.btn_bg4).performClick(); // "Flowers"
        // The suggested-term button starts its search with no typing.
        Intent result = pickFirst(search);

        assertEquals(48, saved(result).getHeight());
        Licence licence = (Licence) result.getSerializableExtra("licence");
        assertEquals("Dev Patel", licence.getAuthorName());
        assertEquals("https://pixabay.com/photos/rose-5004/", licence.getAuthorLink());
    }

    @Test
    public void flickrPickReturnsPathAndLicence() throws Exception {
        FlickerSearchActivity search = open(FlickerSearchActivity.class);

        type(search, "forest");
        Intent result = pickFirst(search);

        assertEquals(64, saved(result).getHeight());
        Licence licence = (Licence) result.getSerializableExtra("licence");
        assertEquals("bomartin", licence.getAuthorName());
        assertEquals("https://www.flickr.com/photos/bomartin/5005/", licence.getAuthorLink());
    }

    @Test
    public void searchWithoutMatchesSaysSo() throws Exception {
        FlickerSearchActivity search = open(FlickerSearchActivity.class);

        type(search, "zebra");

        View empty = search.findViewById(R.id.textview_info2);
        // An empty search shows textview_info2 once the answer arrives.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The adapter is set but holds nothing; a null adapter would throw here.
        assertEquals(0, ((GridView) search.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void noNetworkAsksToCheckTheConnection() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        UnsplashImageSearchActivity search = open(UnsplashImageSearchActivity.class);

        type(search, "sunset");

        assertEquals(context.getString(R.string.msg_check_internet_connection), ShadowToast.getTextOfLatestToast());
        // No adapter means no search was run; the screen also stays open.
        assertNull(((GridView) search.findViewById(R.id.gridView)).getAdapter());
        assertFalse(search.isFinishing());
    }

    @Test
    public void emptyQueryAsksForText() {
        PixabayImageSearchActivity search = open(PixabayImageSearchActivity.class);

        // A query of spaces only counts as empty: a toast asks for text and no search runs.
        type(search, "   ");

        assertEquals(context.getString(R.string.msg_enter_text_for_search), ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) search.findViewById(R.id.gridView)).getAdapter());
    }
}
