/*
 * Drives the gallery picker screen under Robolectric. Each photo-seeding test calls
 * DeviceMedia.install before adding photos through DevicePhotos, then launches the activity with
 * the selection mode and photo limits as intent extras. It simulates taps on the album list, the
 * photo grid, the selection tray and the done button, then checks the result the activity finishes
 * with. The start and tap helpers carry the launch and grid-click steps. Tests that add no photos
 * cover the empty-gallery message and cancelling with back.
 */
package com.km.gallerywithstickerlibrary.multiselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.DevicePhotos;
import com.km.picturequotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import it.sephiroth.android.library.widget.HListView;
import picker.PickerKeys;
import shadows.DeviceMedia;

@RunWith(RobolectricTestRunner.class)
public class GalleryMultiSelectionActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the launch intent with the three picker extras and takes the activity through its
     * lifecycle with setup(), so its views exist and are laid out before the test touches them.
     */
    private GalleryMultiSelectionActivity start(boolean multi, int min, int max) {
        Intent intent = new Intent(context, GalleryMultiSelectionActivity.class).putExtra(PickerKeys.multiSelectionKey, multi)
                .putExtra(PickerKeys.minPhotoKey, min).putExtra(PickerKeys.maxPhotoKey, max);
        return Robolectric.buildActivity(GalleryMultiSelectionActivity.class, intent).setup().get();
    }

    /**
     * Clicks grid positions in the order given, passing each position also as the item id, with a
     * null view. Repeated or out-of-order positions are sent as they are, so the argument order
     * decides the order in which photos reach the tray.
     */
    private static void tap(GalleryMultiSelectionActivity activity, int... photos) {
        GridView grid = activity.findViewById(R.id.gridGallery);
        for (int i : photos) grid.performItemClick(null, i, i);
    }

    @Test
    public void twoChosenPhotosComeBackAsArrayImage() throws Exception {
        DeviceMedia.install();
        String p1 = DevicePhotos.add("Camera", 1, Color.RED);
        DevicePhotos.add("Camera", 2, Color.GREEN);
        String p3 = DevicePhotos.add("Camera", 3, Color.BLUE);
        DevicePhotos.add("Beach", 4, Color.YELLOW);
        // Multi mode with a minimum of 2 and a maximum of 10, over four photos: three in Camera
        // and one in Beach.
        GalleryMultiSelectionActivity activity = start(true, 2, 10);

        // albums by name; Beach shows its one photo when chosen, then Camera again
        ListView albums = activity.findViewById(R.id.listViewImage);
        // Position 0 is Beach; its only photo is then tapped at grid position 0.
        albums.performItemClick(null, 0, 0);
        tap(activity, 0);
        albums.performItemClick(null, 1, 1);
        // Positions 0 and 2 skip the middle Camera photo, so only p3 and p1 join the tray after
        // the Beach photo.
        tap(activity, 0, 2);
        // the tray holds the beach photo, then p3 and p1 (Camera shows newest first); tapping the
        // beach photo in the tray takes it out again
        ViewGroup tray = (ViewGroup) ((HListView) activity.findViewById(R.id.hListView1)).getChildAt(0);
        // The HListView's first child holds one view per selected photo: one from Beach plus two
        // from Camera.
        assertEquals(3, tray.getChildCount());
        // Removing the first tray item leaves two photos, which meets the minimum of 2; the
        // counter shows that count next.
        tray.getChildAt(0).performClick();
        // The expected text is the count joined directly to the string resource, with no
        // separator.
        assertEquals("2" + context.getString(R.string.photos_are_selected),
                ((TextView) activity.findViewById(R.id.textview_photo_counter)).getText().toString());
        // Done with two photos, inside the 2 to 10 range, finishes with RESULT_OK and returns the
        // paths under arrayImage in tray order.
        activity.findViewById(R.id.imageDone1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(p3, p1), shadowOf(activity).getResultIntent().getStringArrayListExtra("arrayImage"));
    }

    @Test
    public void singleModeReturnsThePath() throws Exception {
        DeviceMedia.install();
        String photo = DevicePhotos.add("Camera", 1, Color.RED);
        GalleryMultiSelectionActivity activity = start(false, 1, 10);

        // Single mode hides the bottom tray area, and the first tap ends the activity with that
        // photo's path under the path extra, with no done step.
        assertEquals(View.GONE, activity.findViewById(R.id.scollBottom).getVisibility());
        tap(activity, 0);

        assertTrue(activity.isFinishing());
        assertEquals(photo, shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void limitsAreKept() throws Exception {
        DeviceMedia.install();
        for (int i = 1; i <= 3; i++) DevicePhotos.add("Camera", i, Color.RED);
        // The minimum and maximum are both 2, with three photos to choose from.
        GalleryMultiSelectionActivity activity = start(true, 2, 2);

        // One selected photo is below the minimum, so done only shows the at-least toast and the
        // activity stays open.
        tap(activity, 0);
        activity.findViewById(R.id.imageDone1).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("Select at least 2 photos", ShadowToast.getTextOfLatestToast());

        // The third tap would exceed the maximum and is refused with the maximum toast, which is
        // why done then returns exactly two paths.
        tap(activity, 1, 2);
        assertEquals("Maximum 2 photos can be selected", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.imageDone1).performClick();
        assertEquals(2, shadowOf(activity).getResultIntent().getStringArrayListExtra("arrayImage").size());
    }

    @Test
    public void noPhotosShowsTheMessage() {
        // No photos are installed here, so the album adapter is empty and the no-image text is
        // visible.
        GalleryMultiSelectionActivity activity = start(true, 1, 10);

        assertEquals(0, ((ListView) activity.findViewById(R.id.listViewImage)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_no_gallery_image).getVisibility());
    }

    @Test
    public void backCancels() {
        GalleryMultiSelectionActivity activity = start(true, 1, 10);

        // Back is sent as a down and up key pair through dispatchKeyEvent; the activity finishes
        // with RESULT_CANCELED and no result intent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
