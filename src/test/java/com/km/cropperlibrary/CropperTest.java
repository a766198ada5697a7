/*
 * Drives CropperLibMainActivity under Robolectric. Each test builds the activity with an image
 * Uri, acts on its buttons or its CropperFragment, and checks the result code and the static
 * CropperFragment.croppedBitmap. The picture from photo(context) is 40 by 30 with a red left half,
 * so crop sizes and pixel colours show which part was kept. Because croppedBitmap is static,
 * clearCrop resets it before each test, so a crop from an earlier test cannot satisfy a later null
 * check.
 */
package com.km.cropperlibrary;

import static com.km.gallerylibrary.Pickers.forgetFileProviderRoots;
import static com.km.gallerylibrary.Pickers.photo;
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.km.picturequotes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** CropperLibMainActivity with its CropperFragment, started as ImageSelectionFragment starts it. */
@RunWith(RobolectricTestRunner.class)
public class CropperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearCrop() throws Exception {
        CropperFragment.croppedBitmap = null;
        forgetFileProviderRoots();
    }

    private ActivityController<CropperLibMainActivity> cropper(Uri image) {
        Intent intent = new Intent(context, CropperLibMainActivity.class);
        intent.putExtra("icon for back button", R.drawable.ic_back);
        intent.putExtra("icon for shape rotate", R.drawable.ic_crop_rotate);
        intent.putExtra("top bar background", Color.BLUE);
        intent.setData(image);
        // setup() takes the activity through create, start and resume, so its views and fragment
        // exist before a test clicks.
        return Robolectric.buildActivity(CropperLibMainActivity.class, intent).setup();
    }

    private static Bitmap done(CropperLibMainActivity cropper) throws Exception {
        cropper.findViewById(R.id.btn_done).performClick();
        // The test cannot read the result right after the click, so the helper waits for the
        // activity to be finishing before it reads the result code and the static bitmap.
        waitUntil(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        return CropperFragment.croppedBitmap;
    }

    @Test
    public void squareRatioCropsTheCentre() throws Exception {
        CropperLibMainActivity cropper = cropper(photo(context)).get();

        cropper.findViewById(R.id.textview_onebyone).performClick();
        Bitmap cropped = done(cropper);

        // 40x30, left half red: the centred 30x30 runs from x 5 to 35
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
        // Cropped x 14 is source x 19, the last red column; cropped x 15 is source x 20, the first
        // blue one.
        assertEquals(Color.RED, cropped.getPixel(14, 15));
        assertEquals(Color.BLUE, cropped.getPixel(15, 15));
    }

    @Test
    public void rotateTurnsTheCrop() throws Exception {
        CropperLibMainActivity cropper = cropper(photo(context)).get();

        cropper.findViewById(R.id.imgView_rotate).performClick();
        Bitmap cropped = done(cropper);

        // Turning the crop frame of the 40x30 picture swaps its sides, giving 30 wide and 40 tall.
        assertEquals(30, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
    }

    @Test
    public void doneAfterRecreationStillReturnsTheCrop() throws Exception {
        ActivityController<CropperLibMainActivity> controller = cropper(photo(context));

        // recreate() destroys and rebuilds the activity; done must still return the whole
        // 40-pixel-wide picture afterwards.
        controller.recreate();
        Bitmap cropped = done(controller.get());

        assertEquals(40, cropped.getWidth());
    }

    @Test
    public void cropResultUriIsDecodedIntoTheCrop() throws Exception {
        CropperLibMainActivity cropper = cropper(photo(context)).get();
        CropperFragment fragment = (CropperFragment) cropper.getSupportFragmentManager().findFragmentById(R.id.container1);

        // 203 is the request code passed in; the test checks that the Uri in this result is
        // decoded into croppedBitmap and that the activity finishes.
        fragment.onActivityResult(203, Activity.RESULT_OK, new Intent().setData(photo(context)));

        assertTrue(cropper.isFinishing());
        assertEquals(40, CropperFragment.croppedBitmap.getWidth());
    }

    @Test
    public void missingImageShowsCropErrorAndStays() throws Exception {
        Uri missing = Uri.fromFile(new File(context.getExternalFilesDir(null), "deleted.png"));
        CropperLibMainActivity cropper = cropper(missing).get();
        String cropError = context.getString(R.string.crop_error);
        waitUntil(() -> cropError.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast shown on load means the next wait passes only on a new crop_error
        // toast, raised by the done click.
        ShadowToast.reset();

        cropper.findViewById(R.id.btn_done).performClick();

        waitUntil(() -> cropError.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cropper.isFinishing());
        assertNull(CropperFragment.croppedBitmap);
    }

    @Test
    public void backCancels() throws Exception {
        CropperLibMainActivity cropper = cropper(photo(context)).get();

        cropper.findViewById(R.id.btn_back).performClick();
        // Runs the work posted to the main thread, so the back click's finish has happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        assertNull(CropperFragment.croppedBitmap);
    }
}
