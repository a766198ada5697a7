package com.km.gallerylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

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
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import gallery.GalleryConstants;

/**
 * The background picker AnimationActivity starts for request 201, and the results it reads from it.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryWithColoredBgActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearCrop() throws Exception {
        CropperFragment.croppedBitmap = null;
        forgetFileProviderRoots();
    }

    /**
     * FileProvider keeps the roots it read first in a static cache, while each test has its own
     * files directory.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** As AnimationActivity.openGallery starts it. */
    private GalleryWithColoredBgActivity openPicker() {
        return Robolectric.buildActivity(GalleryWithColoredBgActivity.class,
                new Intent(context, GalleryWithColoredBgActivity.class)).setup().get();
    }

    /** An app on the device that answers the action. */
    static void installHandler(Context context, String action, String type) throws Exception {
        ComponentName component = new ComponentName("com.example.camera", "com.example.camera.Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** A 40x30 photo, left half red and right half blue, shared through the FileProvider. */
    static Uri photo(Context context) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = 0; y < 30; y++) {
            for (int x = 20; x < 40; x++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(context.getExternalFilesDir(null), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
    }

    /** Runs the main looper until the condition holds, as background tasks finish. */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Crops with Done and hands the cropper's result back to the screen that started it. */
    static void cropWithDone(Activity starter, Intent crop) throws Exception {
        CropperLibMainActivity cropper = Robolectric.buildActivity(CropperLibMainActivity.class, crop).setup().get();
        cropper.findViewById(R.id.btn_done).performClick();
        waitUntil(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(starter).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    @Test
    public void colourReturnsIsColorWithTheColour() {
        GalleryWithColoredBgActivity picker = openPicker();

        ((ViewGroup) picker.findViewById(R.id.layoutColors)).getChildAt(2).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertTrue(data.getBooleanExtra(GalleryConstants.EXTRA_IS_COLOR, false));
        assertFalse(data.getBooleanExtra(GalleryConstants.EXTRA_IS_PATTERN, false));
        assertEquals(0xFFE53935, data.getIntExtra(GalleryConstants.EXTRA_SELECTED_ID, -1));
    }

    @Test
    public void patternReturnsIsPatternWithADecodableDrawable() {
        GalleryWithColoredBgActivity picker = openPicker();

        ((ViewGroup) picker.findViewById(R.id.layoutPatterns)).getChildAt(0).performClick();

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
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = photo(context);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropperLibMainActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getData());
        cropWithDone(picker, crop);

        // AnimationActivity's photo branch: RESULT_OK with data, neither flag, the bitmap left by the cropper
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertNotNull(data);
        assertFalse(data.getBooleanExtra(GalleryConstants.EXTRA_IS_COLOR, false));
        assertFalse(data.getBooleanExtra(GalleryConstants.EXTRA_IS_PATTERN, false));
        assertNull(data.getSerializableExtra("licence"));
        assertEquals(40, CropperFragment.croppedBitmap.getWidth());
        assertEquals(30, CropperFragment.croppedBitmap.getHeight());
        assertEquals(Color.RED, CropperFragment.croppedBitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, CropperFragment.croppedBitmap.getPixel(39, 29));
    }

    @Test
    public void cameraPhotoGoesToTheCropper() throws Exception {
        installHandler(context, MediaStore.ACTION_IMAGE_CAPTURE, null);
        GalleryWithColoredBgActivity picker = openPicker();

        picker.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap taken = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropperLibMainActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(output, crop.getData());
    }

    @Test
    public void cancelledPickStartsNoCropAndBackCancels() throws Exception {
        installHandler(context, Intent.ACTION_GET_CONTENT, "image/*");
        GalleryWithColoredBgActivity picker = openPicker();

        picker.findViewById(R.id.actionBtnGallery).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());

        picker.getOnBackPressedDispatcher().onBackPressed();

        // AnimationActivity gets no data and keeps its background
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
