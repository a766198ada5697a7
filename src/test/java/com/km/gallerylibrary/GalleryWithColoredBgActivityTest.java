/*
 * Drives GalleryWithColoredBgActivity under Robolectric through each way it returns: a colour
 * swatch, a pattern tile, a gallery or camera photo passed on to CropperLibMainActivity, and a
 * back press. Each test builds a fresh picker, taps a view, and reads the result code and extras
 * from the activity's shadow. Photo flows register a handler app with installHandler, feed each
 * started intent's answer back with receiveResult, and finish through cropWithDone. The static
 * cropped bitmap and the FileProvider root cache are reset before every test, so one test's crop
 * or files directory cannot reach the next.
 */
package com.km.gallerylibrary;

import static com.km.gallerylibrary.Pickers.cropWithDone;
import static com.km.gallerylibrary.Pickers.forgetFileProviderRoots;
import static com.km.gallerylibrary.Pickers.installHandler;
import static com.km.gallerylibrary.Pickers.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.km.cropperlibrary.CropperFragment;
import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.picturequotes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;

import app.model.Licence;
import gallery.GalleryConstants;

/**
 * The background picker AnimationActivity starts for request 201, and the results it reads from it.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryWithColoredBgActivityTest {

    /**
     * The application Robolectric creates for each test; the test photos are written under its
     * external files directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearCrop() throws Exception {
        // croppedBitmap is static, so a bitmap left by an earlier test would otherwise satisfy the
        // size and pixel checks of the gallery photo test.
        CropperFragment.croppedBitmap = null;
        // Each test has its own files directory, so roots cached by a previous test would map URIs
        // to the wrong folder.
        forgetFileProviderRoots();
    }

    /** As AnimationActivity.openGallery starts it. */
    private GalleryWithColoredBgActivity openPicker() {
        // setup() runs create, start and resume, so the layout's views exist before any
        // findViewById.
        return Robolectric.buildActivity(GalleryWithColoredBgActivity.class,
                new Intent(context, GalleryWithColoredBgActivity.class)).setup().get();
    }

    @Test
    public void colourReturnsIsColorWithTheColour() {
        GalleryWithColoredBgActivity picker = openPicker();

        ((ViewGroup) picker.findViewById(R.id.layoutColors)).getChildAt(2).performClick();

        // The third swatch, index 2, is tapped, and the picker must finish at once with no further
        // screen.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertTrue(data.getBooleanExtra(GalleryConstants.EXTRA_IS_COLOR, false));
        assertFalse(data.getBooleanExtra(GalleryConstants.EXTRA_IS_PATTERN, false));
        // The colour value itself travels in EXTRA_SELECTED_ID; the -1 default makes a missing
        // extra fail rather than pass by chance.
        assertEquals(0xFFE53935, data.getIntExtra(GalleryConstants.EXTRA_SELECTED_ID, -1));
    }

    @Test
    public void patternReturnsIsPatternWithADecodableDrawable() {
        GalleryWithColoredBgActivity picker = openPicker();

        ((ViewGroup) picker.findViewById(R.id.layoutPatterns)).getChildAt(0).performClick();

        // The first pattern tile, index 0, must return the resource id of bg_pattern1 and not a
        // colour.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertTrue(data.getBooleanExtra(GalleryConstants.EXTRA_IS_PATTERN, false));
        assertFalse(data.getBooleanExtra(GalleryConstants.EXTRA_IS_COLOR, false));
        int drawable = data.getIntExtra(GalleryConstants.EXTRA_SELECTED_ID, -1);
        assertEquals(R.drawable.bg_pattern1, drawable);
        // AnimationActivity decodes it as its background
        assertNotNull(BitmapFactory.decodeResource(context.getResources(), drawable));
    }

    @Test
    public void galleryPhotoIsCroppedAndLeftInCroppedBitmap() throws Exception {
        installHandler(context, Intent.ACTION_GET_CONTENT, "image/*");
        GalleryWithColoredBgActivity picker = openPicker();

        picker.findViewById(R.id.actionBtnGallery).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the result
        // yields the cropper intent, not this one again.
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = photo(context);
        // photo() writes a 40x30 PNG, left half red and right half blue, and returns its
        // FileProvider URI, which is handed back as the pick.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropperLibMainActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getData());
        // cropWithDone builds the cropper from this intent, taps Done, waits for it to finish and
        // delivers its result to the picker.
        cropWithDone(picker, crop);

        // AnimationActivity's photo branch: RESULT_OK with data, neither flag, the bitmap left by the cropper
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertNotNull(data);
        assertFalse(data.getBooleanExtra(GalleryConstants.EXTRA_IS_COLOR, false));
        assertFalse(data.getBooleanExtra(GalleryConstants.EXTRA_IS_PATTERN, false));
        // A plain gallery pick carries no licence extra.
        assertNull(data.getSerializableExtra("licence"));
        // The cropped bitmap is expected to be the whole photo: 40 by 30, with (0,0) in the red
        // half and (39,29) in the blue half, whose columns run from 20 to 39.
        assertEquals(40, CropperFragment.croppedBitmap.getWidth());
        assertEquals(30, CropperFragment.croppedBitmap.getHeight());
        assertEquals(Color.RED, CropperFragment.croppedBitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, CropperFragment.croppedBitmap.getPixel(39, 29));
    }

    @Test
    public void galleryPhotoAfterACancelledOnlineCropCarriesNoLicence() throws Exception {
        installHandler(context, Intent.ACTION_GET_CONTENT, "image/*");
        GalleryWithColoredBgActivity picker = openPicker();
        // Starts the Unsplash search; its intent is the next started activity read below.
        picker.findViewById(R.id.btnUnpslash).performClick();
        Licence licence = new Licence();
        licence.setAuthorName("Ann Lee");
        // Writes photo.png so the path handed back as the Unsplash result names a real file; the
        // returned URI is not needed here.
        photo(context);
        // an Unsplash pick whose crop is cancelled
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("path", new File(context.getExternalFilesDir(null), "photo.png").getPath()).putExtra("licence", licence));
        // Cancelling the crop leaves the picker open with the Unsplash licence already received.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        picker.findViewById(R.id.actionBtnGallery).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo(context)));
        // The cropper answers with an empty intent, which is enough for the picker to finish.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent());

        assertTrue(picker.isFinishing());
        // The licence from the cancelled online pick must not carry over into this later gallery
        // result.
        assertNull(shadowOf(picker).getResultIntent().getSerializableExtra("licence"));
    }

    @Test
    public void cameraPhotoGoesToTheCropper() throws Exception {
        // A null type gives a filter with only the action and default category, which is what an
        // image capture intent matches.
        installHandler(context, MediaStore.ACTION_IMAGE_CAPTURE, null);
        GalleryWithColoredBgActivity picker = openPicker();

        picker.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picker names where the camera must write; the test writes a 30x20 JPEG there as a
        // camera app would.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap taken = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Data is null because the capture result lives at the EXTRA_OUTPUT URI, not in the
        // returned intent.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropperLibMainActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper is handed the same URI the camera wrote to.
        assertEquals(output, crop.getData());
    }

    @Test
    public void cancelledPickStartsNoCropAndBackCancels() throws Exception {
        installHandler(context, Intent.ACTION_GET_CONTENT, "image/*");
        GalleryWithColoredBgActivity picker = openPicker();

        picker.findViewById(R.id.actionBtnGallery).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing else, and the picker stays open.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());

        // Back goes through the dispatcher, as a system back press would.
        picker.getOnBackPressedDispatcher().onBackPressed();

        // AnimationActivity gets no data and keeps its background
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // No result intent at all, only RESULT_CANCELED.
        assertNull(shadowOf(picker).getResultIntent());
    }
}
