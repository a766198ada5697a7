/*
 * Robolectric tests drive MemeMakerActivity as the home screen's meme button launches it, then
 * check what its StickerViewMeme canvas shows and what a save hands on. open() clicks the button
 * on a real MainActivity and builds the meme screen from the captured intent. captions() fills the
 * caption dialog, and cropFromGallery() answers the gallery pick and then the crop. save() decodes
 * the image the share screen receives, and the canvas geometry is compared against it. Tests that
 * call BillingHelper.setPurchaseActive reach the share screen; the one that does not reaches the
 * purchase options instead.
 */
package com.km.picturequotes.mememaker;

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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.inapppurchase.InAppPurchaseOptionsActivity;
import com.km.picturequotes.MainActivity;
import com.km.picturequotes.R;
import com.km.picturequotes.Screens;
import com.km.picturequotes.animatetextutil.ImageShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import app.billing.BillingHelper;
import shadows.DeviceMedia;

/** The meme maker as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class MemeMakerActivityTest {

    /**
     * The application context; its content resolver opens the Uris that save() receives, and
     * installHandler registers the gallery pick against it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test: clears the FileProvider roots, then installs the DeviceMedia shadow.
     */
    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
        DeviceMedia.install();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by clicks or setup is done
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The meme screen is built from the exact intent the home button started, so it sees the same
     * extras as in the app.
     */
    private static MemeMakerActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonMemeMaker).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MemeMakerActivity meme = Robolectric.buildActivity(MemeMakerActivity.class, intent).setup().get();
        // Lets tasks posted during setup run before callers read the canvas.
        idle();
        return meme;
    }

    private static StickerViewMeme canvas(Activity meme) {
        return meme.findViewById(R.id.stickerViewMeme);
    }

    /**
     * ShadowDialog.getLatestDialog() is read right after the click, so the add-text click must
     * have shown the caption dialog by then.
     */
    private static void captions(MemeMakerActivity meme, String top, String bottom) {
        meme.findViewById(R.id.imageViewAddText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextTop)).setText(top);
        ((EditText) dialog.findViewById(R.id.editTextBottom)).setText(bottom);
        dialog.findViewById(R.id.btnYes).performClick();
        idle();
    }

    /** Save from the menu; the image the share screen is given. */
    private Bitmap save(MemeMakerActivity meme) throws Exception {
        // A menu click stands in for the toolbar tap; the next started screen must be
        // ImageShareActivity with an imageUrl extra, and its data Uri is decoded.
        shadowOf(meme).clickMenuItem(R.id.action_save);
        Intent share = Screens.nextStarted(meme);
        assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getStringExtra("imageUrl"));
        // The stream is closed by try-with-resources after decoding; a null return from
        // decodeStream would surface as a failure in the caller.
        try (InputStream in = context.getContentResolver().openInputStream(share.getData())) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private Intent cropFromGallery(MemeMakerActivity meme) throws Exception {
        installHandler(context, Intent.ACTION_GET_CONTENT, "image/*");
        meme.findViewById(R.id.imageViewGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(meme).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the pick with RESULT_OK and the photo Uri; the activity then starts the crop for
        // a result, which cropWithDone completes.
        shadowOf(meme).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo(context)));
        Intent crop = shadowOf(meme).getNextStartedActivityForResult().intent;
        cropWithDone(meme, crop);
        idle();
        // the pick and the crop stay in the started list, where save() would find them first
        shadowOf(meme).clearNextStartedActivities();
        // The crop intent is returned so callers can check its target and aspect extras.
        return crop;
    }

    @Test
    public void showsTheDefaultMemeAndTheOneChosenFromTheGrid() {
        MemeMakerActivity meme = open();
        StickerViewMeme canvas = canvas(meme);
        // meme1 is 400x300, fitted into 70 % of the canvas
        Bitmap shown = canvas.getFinalBitmap();
        // Integer division runs before the multiply, e.g. a 1080-wide canvas gives 1080 / 100 * 70
        // = 10 * 70 = 700, not 756.
        assertEquals(canvas.getWidth() / 100 * 70, shown.getWidth());
        // A 400x300 image keeps 3:4, e.g. 700 wide gives 700 * 3 / 4 = 525 high.
        assertEquals(shown.getWidth() * 3 / 4, shown.getHeight());

        meme.findViewById(R.id.imageViewAddMeme).performClick();
        idle();
        GridView grid = meme.findViewById(R.id.gridview_stickers);
        assertEquals(7, grid.getAdapter().getCount());
        // Position 3 is also passed as the row id; the grid holds seven memes.
        grid.performItemClick(null, 3, 3);

        // the square meme5
        shown = canvas.getFinalBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());

        meme.findViewById(R.id.imageview_close).performClick();
        idle();
        // Closing removes the grid from the view tree but leaves the meme screen open.
        assertNull(meme.findViewById(R.id.gridview_stickers));
        assertFalse(meme.isFinishing());
    }

    @Test
    public void aGalleryPhotoIsCroppedSquareAndFillsTheCanvas() throws Exception {
        MemeMakerActivity meme = open();

        Intent crop = cropFromGallery(meme);

        assertEquals(CropperLibMainActivity.class.getName(), crop.getComponent().getClassName());
        // Both aspect extras are 480, so the cropper is asked for a square.
        assertEquals(480, crop.getIntExtra("ASPECT_WIDTH", 0));
        assertEquals(480, crop.getIntExtra("ASPECT_HEIGHT", 0));
        StickerViewMeme canvas = canvas(meme);
        Bitmap shown = canvas.getFinalBitmap();
        // The square fills the shorter side, e.g. a 1080x1500 canvas shows a 1080x1080 photo.
        int side = Math.min(canvas.getWidth(), canvas.getHeight());
        assertEquals(side, shown.getWidth());
        assertEquals(side, shown.getHeight());
    }

    @Test
    public void captionsAreDrawnIntoTheSavedMeme() throws Exception {
        // With the purchase active, saving goes to the share screen instead of the purchase
        // options.
        BillingHelper.setPurchaseActive(context, true);
        MemeMakerActivity meme = open();
        StickerViewMeme canvas = canvas(meme);
        // The image bottom is read before captions are added.
        int imageBottom = canvas.imageBounds.bottom;

        captions(meme, "WHEN THE BUILD", "FINALLY PASSES");
        Bitmap saved = save(meme);

        // from the top of the canvas down past the image to the bottom caption
        assertEquals(canvas.getWidth(), saved.getWidth());
        // The saved height must clear the image bottom by more than 10 pixels, so the bottom
        // caption sits under the image.
        assertTrue(saved.getHeight() > imageBottom + 10);
    }

    @Test
    public void captionsOverAFullSizePhotoSaveWithinTheCanvas() throws Exception {
        BillingHelper.setPurchaseActive(context, true);
        MemeMakerActivity meme = open();
        // The cropped photo fills the canvas side, leaving no band below it.
        cropFromGallery(meme);

        captions(meme, "TOP", "BOTTOM");
        Bitmap saved = save(meme);

        // The save is no taller than the canvas even with a bottom caption.
        assertEquals(canvas(meme).getHeight(), saved.getHeight());
        // with no room left below the photo, the bottom caption's baseline still lies within the canvas
        StickerViewMeme canvas = canvas(meme);
        float[] lowest = {0};
        // Redraws the canvas into a Canvas subclass; the bitmap is copied mutable because Canvas
        // needs a mutable bitmap and a decoded one is not.
        canvas.draw(new Canvas(saved.copy(Bitmap.Config.ARGB_8888, true)) {
            float shift;

            @Override
            public void translate(float dx, float dy) {
                super.translate(dx, dy);
                // Keeps only the latest vertical translate, not a running sum.
                shift = dy;
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                // Records the lowest baseline after the shift; nothing is drawn, since super is
                // not called.
                lowest[0] = Math.max(lowest[0], shift + y);
            }
        });
        assertTrue(lowest[0] > canvas.imageBounds.bottom);
        assertTrue(lowest[0] <= canvas.getHeight());
    }

    @Test
    public void blankCaptionsAddNothing() throws Exception {
        BillingHelper.setPurchaseActive(context, true);
        MemeMakerActivity meme = open();
        int imageHeight = canvas(meme).imageBounds.height();

        // A lone space counts as blank like the empty string.
        captions(meme, " ", "");
        Bitmap saved = save(meme);

        // The save is exactly the image height, with no caption band added.
        assertEquals(imageHeight, saved.getHeight());
    }

    @Test
    public void unpaidSaveOpensThePurchaseOptions() {
        // No purchase is set, so the save is diverted.
        MemeMakerActivity meme = open();

        shadowOf(meme).clickMenuItem(R.id.action_save);

        ShadowActivity.IntentForResult purchase = shadowOf(meme).getNextStartedActivityForResult();
        assertEquals(InAppPurchaseOptionsActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertTrue(purchase.intent.getBooleanExtra(InAppPurchaseOptionsActivity.SAVE_KEY_EXTRA, false));
        // The purchase screen is started for a result with SAVE_KEY_EXTRA true and request code
        // 104.
        assertEquals(104, purchase.requestCode);
    }
}
