/*
 * Robolectric tests for the animation screen, which is always launched through the home screen's
 * animated-text button. The tests drive it through views, the bottom bar and results returned from
 * child screens. Drawing is checked by replaying a view onto a recording Canvas and comparing the
 * recorded operations. Exports run on a loop that advances the main looper and real time until the
 * screen starts a share screen or shows a toast. The produced GIF, MP4 or JPEG is then checked on
 * disk, through the media content resolver, or with javax.imageio. CropperFragment.croppedBitmap
 * is static, so it is cleared after every test to keep a photo from leaking into the next one.
 */
package com.km.picturequotes.animatetextutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.km.cropperlibrary.CropperFragment;
import com.km.gallerylibrary.GalleryWithColoredBgActivity;
import com.km.inapppurchase.InAppPurchaseOptionsActivity;
import com.km.picturequotes.MainActivity;
import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.animation.HTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import app.billing.BillingHelper;
import app.quotes.AppStorage;
import app.quotes.PrefsHelper;
import export.ExportHelper;
import shadows.DeviceMedia;

/** The animation screen, started from the home screen's button. */
@RunWith(RobolectricTestRunner.class)
public class AnimationActivityTest {

    /**
     * The test application context, used for billing, preferences, storage paths and the content
     * resolver's recorded inserts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearCrop() {
        // Some tests assign this static before launch or before returning a result. Without this
        // reset, a later test would start with that photo as its background.
        CropperFragment.croppedBitmap = null;
    }

    private static void idle() {
        // Runs every task already posted to the main looper; launch uses it so posted setup has
        // finished before any assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what is drawn on it. */
    private static class Recorder extends Canvas {
        /**
         * One string per intercepted call, in draw order. Two snapshots of the same view can
         * therefore be compared with equals, to detect that an animation changed what it draws.
         */
        final List<String> ops = new ArrayList<>();

        Recorder() {
            // A real 1080x1080 backing bitmap gives the canvas a size for views to draw into; the
            // overrides below record calls instead of painting.
            super(Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Position, size and alpha are part of the record, so a change in any of them between
            // two frames makes the snapshots differ.
            ops.add(text + "@" + x + "," + y + " size " + paint.getTextSize() + " alpha " + paint.getAlpha());
        }

        @Override
        public void drawRect(Rect r, Paint paint) {
            // Only the colour is recorded, so a background drawn as a white rect appears as "rect
            // ffffffff".
            ops.add("rect " + Integer.toHexString(paint.getColor()));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // Only the size is recorded, so a photo or pattern background shows as a single
            // "bitmap WxH" entry.
            ops.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }

    /**
     * Draws the view once onto a fresh Recorder and returns its operations; each call starts with
     * an empty list.
     */
    private static List<String> drawn(View view) {
        Recorder recorder = new Recorder();
        view.draw(recorder);
        return recorder.ops;
    }

    /**
     * The home screen must start AnimationActivity from its button, and that exact intent is used
     * to build the screen, so any extras the screen needs come from the real caller.
     */
    private static AnimationActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonAnimatedText).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AnimationActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, so views get laid out and can be drawn and measured by
        // the tests.
        AnimationActivity activity = Robolectric.buildActivity(AnimationActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    private static void menu(Activity activity, int itemId) {
        BottomNavigationView bar = activity.findViewById(R.id.bottom_bar);
        // Selecting an item this way triggers the bar's selection listener just as a tap would.
        bar.setSelectedItemId(itemId);
    }

    /** Lets the capture timer and the export tasks run until the screen starts another one. */
    private static Intent export(AnimationActivity activity, int button, int[] framesSeen) throws InterruptedException {
        // The folder the capture timer writes .jpg frames into; it is polled below to learn how
        // many frames existed at once.
        File frames = new File(AppStorage.getInstance(activity).tempDirPath);
        // Stale started intents from the launch would otherwise be returned as if the export had
        // opened them.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(button).performClick();
        // The loop is bounded at 3000 rounds of 20 ms of looper time plus 20 ms of real sleep,
        // about a minute of wall time, after which null is returned.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String[] names = frames.list((dir, name) -> name.endsWith(".jpg"));
            // Frames may be deleted once encoding finishes, so the maximum count ever seen is kept
            // rather than the last one.
            if (names != null) framesSeen[0] = Math.max(framesSeen[0], names.length);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            // A toast ends the wait with null; exportWithoutFramesSays relies on this to see its
            // failure message instead of timing out.
            if (ShadowToast.getLatestToast() != null) return null;
            // Real sleep lets the background export work progress, since idling the looper only
            // runs main-thread tasks.
            Thread.sleep(20);
        }
        return null;
    }

    private AnimationActivity launchPaid() {
        // Marking the purchase active makes onClickDone open the saving tool instead of the
        // purchase screen, as saveAsksUnpaidUsersToPurchase shows for the unpaid case.
        BillingHelper.setPurchaseActive(context, true);
        DeviceMedia.install();
        AnimationActivity activity = launch();
        activity.onClickDone(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_saving_tool).getVisibility());
        return activity;
    }

    private ContentValues lastInsert() {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(context.getContentResolver()).getInsertStatements();
        return inserts.get(inserts.size() - 1).getContentValues();
    }

    /** A GIF's frame count, loop count and first frame delay (1/100 s), as javax.imageio reads them. */
    private static int[] readGif(File gif) throws Exception {
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // The image metadata of the first frame holds both the loop extension and the frame's
            // delay.
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode loop = (IIOMetadataNode) root.getElementsByTagName("ApplicationExtension").item(0);
            assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
            // The NETSCAPE loop sub-block is a one-byte block id followed by a little-endian
            // 16-bit loop count. For example, bytes {1, 0, 0} give 0, which means loop forever.
            byte[] count = (byte[]) loop.getUserObject();
            IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
            // delayTime is in hundredths of a second; getNumImages(true) scans the whole file to
            // count frames.
            return new int[]{reader.getNumImages(true), (count[1] & 0xff) | (count[2] & 0xff) << 8,
                    Integer.parseInt(control.getAttribute("delayTime"))};
        }
    }

    @Test
    public void effectStripAnimatesTheQuote() {
        AnimationActivity activity = launch();
        TextView quote = activity.findViewById(R.id.textView);
        // The screen starts with a default quote even though no text was passed in.
        assertTrue(quote.getText().toString().startsWith("The Way Get"));
        ViewGroup strip = activity.findViewById(R.id.layout_gif_effect);
        // The effect strip holds 30 effect buttons.
        assertEquals(30, strip.getChildCount());

        // Strip buttons use their drawable resource ids as view ids, so each effect is looked up
        // by its icon.
        strip.findViewById(R.drawable.scale).performClick();
        HTextView animated = activity.findViewById(R.id.textViewBase);
        assertEquals(View.VISIBLE, animated.getVisibility());
        assertEquals(View.GONE, quote.getVisibility());
        // The per-frame effect starts from only the first word of the quote.
        assertEquals("The", animated.getText().toString());
        List<String> early = drawn(animated);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Advancing 200 ms of looper time must change what the animated view draws, which shows it
        // is driven by posted frames.
        assertNotEquals(early, drawn(animated));

        // a view animation chosen after a per-frame effect runs on the quote
        strip.findViewById(R.drawable.cycle).performClick();
        assertEquals(View.VISIBLE, quote.getVisibility());
        assertNotNull(quote.getAnimation());
    }

    @Test
    public void stylePanelStylesBothTexts() {
        AnimationActivity activity = launch();
        TextView quote = activity.findViewById(R.id.textView);
        HTextView animated = activity.findViewById(R.id.textViewBase);

        ViewGroup colors = activity.findViewById(R.id.view_colors).findViewById(R.id.layout_items);
        ((ViewGroup) colors.getChildAt(1)).getChildAt(0).performClick();
        // The second colour row's first swatch gives opaque red, and both the plain and the
        // animated text must take it.
        assertEquals(0xFFF44336, quote.getCurrentTextColor());
        assertEquals(0xFFF44336, animated.getCurrentTextColor());

        Typeface before = quote.getTypeface();
        ViewGroup fonts = activity.findViewById(R.id.view_fonts).findViewById(R.id.layout_items);
        fonts.getChildAt(1).performClick();
        assertNotSame(before, quote.getTypeface());
        assertEquals(quote.getTypeface(), animated.getTypeface());

        ((SeekBar) activity.findViewById(R.id.seekbar_size)).setProgress(40);
        // The size seekbar maps progress directly to text size, so progress 40 gives about 40,
        // with 0.5 tolerance.
        assertEquals(40f, quote.getTextSize(), 0.5f);
        ((SeekBar) activity.findViewById(R.id.seekbar_opacity)).setProgress(50);
        // Opacity is a percentage, so progress 50 gives view alpha 0.5.
        assertEquals(0.5f, animated.getAlpha(), 0.01f);
        ((SeekBar) activity.findViewById(R.id.seekbar_blur)).setProgress(6);
        // Blur progress maps one to one to shadow radius, so 6 gives a radius of 6.
        assertEquals(6f, quote.getShadowRadius(), 0.01f);

        // the rainbow effect keeps its own colours
        activity.findViewById(R.drawable.rainbow).performClick();
        ((ViewGroup) colors.getChildAt(0)).getChildAt(1).performClick();
        // With rainbow active, picking another colour leaves the text red and shows the
        // rainbow_alert toast instead.
        assertEquals(0xFFF44336, quote.getCurrentTextColor());
        assertEquals(activity.getString(R.string.rainbow_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedTextReplacesTheQuote() {
        AnimationActivity activity = launch();
        menu(activity, R.id.action_edit);
        // The edit item starts TextEditActivity for a result and passes the current quote as
        // "content".
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertTrue(edit.intent.getStringExtra("content").startsWith("The Way Get"));

        TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, edit.intent).setup().get();
        EditText field = editor.findViewById(R.id.edittext_content);
        field.setText("");
        editor.onClickDone(null);
        // Empty text is refused: the editor stays open and shows edit_alert.
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.edit_alert), ShadowToast.getTextOfLatestToast());
        field.setText("Keep going");
        editor.onClickDone(null);
        assertTrue(editor.isFinishing());

        // The editor's own result intent is fed back, so the screen reads the same extra the
        // editor writes.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Keep going", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        activity.findViewById(R.drawable.typer).performClick();
        // Choosing the typer effect after the edit shows "Keep", the first word of "Keep going".
        assertEquals("Keep", ((TextView) activity.findViewById(R.id.textViewBase)).getText().toString());
    }

    @Test
    public void backgroundPickerSetsPhotoColourOrPattern() {
        AnimationActivity activity = launch();
        View background = activity.findViewById(R.id.animView);
        // With no background chosen, the view draws only a white rect.
        assertEquals(List.of("rect ffffffff"), drawn(background));

        menu(activity, R.id.action_more_end);
        // The Background item is selected after action_more_end.
        menu(activity, R.id.action_Background);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryWithColoredBgActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The gallery picker is started with request code 201.
        assertEquals(201, pick.requestCode);

        // a photo comes back through the cropper
        CropperFragment.croppedBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The result intent is empty; the photo is picked up from the static
        // CropperFragment.croppedBitmap set just above.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        List<String> photo = drawn(background);
        assertEquals(1, photo.size());
        assertTrue(photo.get(0), photo.get(0).startsWith("bitmap "));

        // A real picker is built from the same intent, so the colour and pattern results come from
        // its own code.
        GalleryWithColoredBgActivity picker = Robolectric.buildActivity(GalleryWithColoredBgActivity.class, pick.intent).setup().get();
        View colourChoice = ((ViewGroup) picker.findViewById(R.id.layoutColors)).getChildAt(2);
        colourChoice.performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The expected colour is read from the swatch's ColorDrawable, so the test does not depend
        // on the palette order.
        assertEquals(List.of("rect " + Integer.toHexString(((ColorDrawable) colourChoice.getBackground()).getColor())),
                drawn(background));

        // A new picker is built because the previous one finished after returning its result.
        picker = Robolectric.buildActivity(GalleryWithColoredBgActivity.class, pick.intent).setup().get();
        ((ViewGroup) picker.findViewById(R.id.layoutPatterns)).getChildAt(0).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        List<String> pattern = drawn(background);
        assertEquals(1, pattern.size());
        assertTrue(pattern.get(0), pattern.get(0).startsWith("bitmap "));
    }

    @Test
    public void saveAsksUnpaidUsersToPurchase() {
        AnimationActivity activity = launch();
        // Without an active purchase, done opens the purchase screen with SAVE_KEY_EXTRA set and
        // request code 104, and the saving tool stays hidden.
        activity.onClickDone(null);
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InAppPurchaseOptionsActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertTrue(purchase.intent.getBooleanExtra(InAppPurchaseOptionsActivity.SAVE_KEY_EXTRA, false));
        assertEquals(104, purchase.requestCode);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_saving_tool).getVisibility());
    }

    @Test
    public void tier1UnpaidPhotoBackgroundIsWatermarked() {
        // Tier and cropped photo are set before launch because the screen reads them while
        // starting.
        PrefsHelper.setTier(context, "tier1");
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        CropperFragment.croppedBitmap = photo;
        launch();
        // For this tier the static is replaced by a new bitmap of the same 400 width, which shows
        // that the photo was redrawn rather than kept.
        assertNotSame(photo, CropperFragment.croppedBitmap);
        assertEquals(400, CropperFragment.croppedBitmap.getWidth());
    }

    @Test
    public void gifExportLoopsEveryFrameAndOpensItsShareScreen() throws Exception {
        AnimationActivity activity = launchPaid();
        // A one-element array lets export report the largest number of frames that were on disk at
        // once.
        int[] frames = {0};
        Intent share = export(activity, R.id.buttonGif, frames);

        assertNotNull(share);
        assertEquals(GifShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("image/gif", lastInsert().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        File gif = new File(share.getStringExtra("videopath"));
        assertEquals(ExportHelper.outputDir, gif.getParentFile());
        assertTrue(gif.getName().endsWith(".gif"));
        assertTrue(frames[0] > 0);

        int[] read = readGif(gif);
        // Every frame written is encoded, so the GIF's frame count equals the maximum seen on
        // disk.
        assertEquals(frames[0], read[0]);
        // A loop count of 0 makes the GIF repeat forever.
        assertEquals(0, read[1]);
        // The temporary frame folder is deleted after encoding.
        assertFalse(new File(AppStorage.getInstance(activity).tempDirPath).exists());
    }

    @Test
    public void perFrameEffectGifKeepsItsFrameRateOnTheNextExport() throws Exception {
        AnimationActivity activity = launchPaid();
        menu(activity, R.id.action_edit);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // A short two-word text keeps the per-frame typer effect quick to capture.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("content", "Hi you"));
        activity.findViewById(R.drawable.typer).performClick();

        Intent first = export(activity, R.id.buttonGif, new int[1]);
        // Done is pressed again to reopen the saving tool after the first export opened its share
        // screen.
        activity.onClickDone(null);
        Intent second = export(activity, R.id.buttonGif, new int[1]);

        int firstDelay = readGif(new File(first.getStringExtra("videopath")))[2];
        // Index 2 is the first frame delay. The check below passes when the second delay is at
        // least 70% of the first: with a first delay of 10, the second must be 7 or more, while a
        // halved delay of 5 fails.
        int secondDelay = readGif(new File(second.getStringExtra("videopath")))[2];
        // the frame rate is measured afresh: a count carried over would about halve the delay
        assertTrue(firstDelay + " then " + secondDelay, secondDelay * 10 >= firstDelay * 7);
    }

    @Test
    public void videoExportWritesAnMp4AndOpensItsShareScreen() throws Exception {
        AnimationActivity activity = launchPaid();
        Intent share = export(activity, R.id.buttonVideo, new int[1]);

        assertNotNull(share);
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra("videopath"));
        assertEquals(ExportHelper.outputDir, video.getParentFile());
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(video)) {
            assertEquals(8, in.read(head));
        }
        // An MP4 file starts with a four-byte box size followed by the "ftyp" box type.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        // The temporary temp.mp4 in the video folder is removed once the video has been saved.
        assertFalse(new File(AppStorage.getInstance(activity).videoDirPath, "temp.mp4").exists());
    }

    @Test
    public void imageExportSavesAJpegAndOpensItsShareScreen() throws Exception {
        AnimationActivity activity = launchPaid();
        // The DCIM/Camera folder must exist on the emulated storage before the image export runs.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
        Intent share = export(activity, R.id.buttonImage, new int[1]);

        assertNotNull(share);
        assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = share.getData();
        assertNotNull(saved);
        // The share screen's imageUrl must point directly into ExportHelper.outputDir.
        assertEquals(new File(ExportHelper.outputDir, new File(share.getStringExtra("imageUrl")).getName()),
                new File(share.getStringExtra("imageUrl")));
        assertTrue(share.getStringExtra("imageUrl").endsWith(".jpg"));
        assertTrue(new File(share.getStringExtra("imageUrl")).isFile());
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            // FF D8 is the JPEG start-of-image marker, read through the content URI rather than
            // the file path.
            assertEquals(0xFF, head[0] & 0xff);
            assertEquals(0xD8, head[1] & 0xff);
        }
    }

    @Test
    public void exportWithoutFramesSaysSo() throws Exception {
        AnimationActivity activity = launchPaid();
        // a file where the frame folder should be: no frame can be written
        File frames = new File(AppStorage.getInstance(activity).tempDirPath);
        // A plain file created at the folder's path means frame files cannot be written inside it.
        frames.getParentFile().mkdirs();
        assertTrue(frames.createNewFile());

        Intent share = export(activity, R.id.buttonGif, new int[1]);

        // The export ends in a frame_not_created toast, which makes the export helper return null
        // instead of a share intent.
        assertNull(share);
        assertEquals(activity.getString(R.string.frame_not_created), ShadowToast.getTextOfLatestToast());
    }
}
