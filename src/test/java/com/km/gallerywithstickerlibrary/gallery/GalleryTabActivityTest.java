/*
 * Runs GalleryTabActivity under Robolectric over three sources: device photos grouped by album,
 * the web background tab, and the web search tab answered by StandInServer. The web tabs show only
 * when the PickerKeys extras turn them on, which startWithAllTabs does. Network results arrive
 * asynchronously, so tests poll with waitFor, which advances the main looper 20 ms per round and
 * after 500 rounds just returns, leaving the next assertion to fail. A pick ends with RESULT_OK
 * and a "path" to a saved file, while a failed download or save keeps the activity open. @After
 * calls StandInServer.stop after every test, including those that never start it.
 */
package com.km.gallerywithstickerlibrary.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.DevicePhotos;
import com.km.picturequotes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import picker.PickerKeys;
import standin.StandInServer;
import shadows.DeviceMedia;

@RunWith(RobolectricTestRunner.class)
public class GalleryTabActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        StandInServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // idleFor advances the looper clock, so delayed posts run too; the sleep gives
            // background threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private GalleryTabActivity start(Intent intent) {
        return Robolectric.buildActivity(GalleryTabActivity.class, intent).setup().get();
    }

    /** The picker with the web search and background tabs on, as their keys ask. */
    private GalleryTabActivity startWithAllTabs() {
        // Both extras are needed; without them the web tabs would not be shown.
        return start(new Intent(context, GalleryTabActivity.class)
                .putExtra(PickerKeys.flickrEnableKey, true).putExtra(PickerKeys.topBackgroundEnableKey, true));
    }

    /**
     * Samples one pixel; for a 40x30 bitmap that is (20,15).
     */
    private static int centre(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertNear(int expected, int actual) {
        // Each channel may differ by up to 7; the failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void devicePhotoComesBackAsPath() throws Exception {
        // Installed before any photo is added, so the inserts below land in the media provider the
        // picker queries.
        DeviceMedia.install();
        // Three blue photos in Downloads, taken at 101, 102 and 103.
        for (int i = 1; i <= 3; i++) DevicePhotos.add("Downloads", 100 + i, Color.BLUE);
        DevicePhotos.add("Camera", 10, Color.RED);
        // Camera's second photo, taken at 20, is its newest.
        String newest = DevicePhotos.add("Camera", 20, Color.GREEN);
        // the other-app flow asks for the picker with no tabs of its own
        GalleryTabActivity activity = start(new Intent(context, GalleryTabActivity.class).putExtra("isCutSelected", true));

        // The isCutSelected extra hides the tab bar.
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_lib_galleryTab).getVisibility());
        GridView grid = activity.findViewById(R.id.gridGallery);
        // "Camera" is the first album shown, though Downloads has more photos
        assertEquals(2, grid.getAdapter().getCount());
        // Item 0 must be the photo taken at 20, not 10, so the album lists its newest photo first.
        grid.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(newest, shadowOf(activity).getResultIntent().getStringExtra("path"));
        // Device photos carry no licence.
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("licence"));
    }

    @Test
    public void webBackgroundComesBackAsPath() throws Exception {
        // Started per test here, as there is no server rule in this class.
        StandInServer.start();
        GalleryTabActivity activity = startWithAllTabs();
        activity.findViewById(R.id.gallery_lib_topBackgroundTab).performClick();
        GridView grid = activity.findViewById(R.id.gridview_web_images);
        // The background tab first lists three images.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals(3, grid.getAdapter().getCount());

        activity.findViewById(R.id.imageButtonNature).performClick();
        // The Nature button narrows the list to two; the second, position 1, is then picked.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        // nature/2.png of the stand-in catalogue
        assertEquals(0xFFCDDC39, centre(path));
    }

    @Test
    public void flickrPhotoComesBackWithItsLicence() throws Exception {
        StandInServer.start();
        GalleryTabActivity activity = startWithAllTabs();
        activity.findViewById(R.id.gallery_lib_webSearchTab).performClick();
        ((EditText) activity.findViewById(R.id.txtViewSearch)).setText(" sunset ");
        // The query is padded with spaces, yet the search still returns results.
        activity.findViewById(R.id.btnSearch).performClick();
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);

        // the third sunset has a licence outside the ones asked for
        assertEquals(2, grid.getAdapter().getCount());
        // The second of the two listed results is picked.
        grid.performItemClick(null, 1, 1);
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // In this picker the licence is a string link to the photo page, not a Licence object.
        assertEquals("https://www.flickr.com/photos/10002@N02/5002/", result.getStringExtra("licence"));
        // The decoded colour is only compared within a tolerance, not exactly.
        assertNear(0xFFFB8C00, centre(result.getStringExtra("path")));
    }

    @Test
    public void failedDownloadKeepsThePickerOpen() throws Exception {
        StandInServer.start();
        GalleryTabActivity activity = startWithAllTabs();
        activity.findViewById(R.id.gallery_lib_webSearchTab).performClick();
        ((EditText) activity.findViewById(R.id.txtViewSearch)).setText("mountain");
        activity.findViewById(R.id.btnSearch).performClick();
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        // Stopped after the results are listed but before the tap, so only the image download
        // fails.
        StandInServer.stop();

        grid.performItemClick(null, 0, 0);
        // the download's loading dialog closes when the task has ended
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());

        // The result code stays RESULT_CANCELED, as nothing was set, and the picker stays open for
        // another try.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unwritableSaveKeepsThePickerOpen() throws Exception {
        StandInServer.start();
        // a folder where the picked image is saved, so the file can't be written
        assertTrue(new File(Environment.getExternalStorageDirectory(), "fbsource.png").mkdirs());
        GalleryTabActivity activity = startWithAllTabs();
        activity.findViewById(R.id.gallery_lib_topBackgroundTab).performClick();
        GridView backgrounds = activity.findViewById(R.id.gridview_web_images);
        waitFor(() -> backgrounds.getAdapter() != null && backgrounds.getAdapter().getCount() == 3);
        backgrounds.performItemClick(null, 0, 0);
        Dialog saving = ShadowDialog.getLatestDialog();
        // Waiting for either outcome lets a wrong finish show up as a failure rather than a
        // timeout.
        waitFor(() -> activity.isFinishing() || !saving.isShowing());
        assertFalse(activity.isFinishing());

        // The same blocked save path also stops a web search pick from finishing.
        activity.findViewById(R.id.gallery_lib_webSearchTab).performClick();
        ((EditText) activity.findViewById(R.id.txtViewSearch)).setText("sunset");
        activity.findViewById(R.id.btnSearch).performClick();
        GridView photos = activity.findViewById(R.id.gridView);
        waitFor(() -> photos.getAdapter() != null);
        photos.performItemClick(null, 1, 1);
        Dialog download = ShadowDialog.getLatestDialog();
        waitFor(() -> activity.isFinishing() || !download.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noPhotosShowsTheMessage() {
        // No photos were added, so the gallery tab is empty.
        GalleryTabActivity activity = start(new Intent(context, GalleryTabActivity.class));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_no_gallery_image).getVisibility());
        // The adapter exists but holds nothing, and the empty message is shown.
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridGallery)).getAdapter().getCount());
    }

    @Test
    public void backCancels() {
        GalleryTabActivity activity = start(new Intent(context, GalleryTabActivity.class));

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        // Back yields RESULT_CANCELED with no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void noNetworkSaysSoOnBothWebTabs() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network both web tabs must report it.
        shadowOf(manager).setActiveNetworkInfo(null);
        GalleryTabActivity activity = startWithAllTabs();

        activity.findViewById(R.id.gallery_lib_topBackgroundTab).performClick();
        TextView message = activity.findViewById(R.id.textview_msg);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        // The background tab shows the message in textview_msg.
        assertEquals(context.getString(R.string.lable_check_internet), message.getText().toString());

        activity.findViewById(R.id.gallery_lib_webSearchTab).performClick();
        ((EditText) activity.findViewById(R.id.txtViewSearch)).setText("sunset");
        activity.findViewById(R.id.btnSearch).performClick();
        // The web search tab shows the same text as a toast instead.
        assertEquals(context.getString(R.string.lable_check_internet), ShadowToast.getTextOfLatestToast());
    }
}
