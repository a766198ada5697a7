/*
 * Tests start StickerActivity with a FileProvider photo Uri and the extras the background screens
 * send, then check the resulting flows. These cover loading and scaling the photo, adding and
 * editing quote stickers, picking quotes, photo effects, emoji mode, the licence page, saving, the
 * purchase gate and the round trip for another app. The helper start builds the activity and polls
 * until the photo is in place or the activity is finishing. Results between activities are handed
 * back by hand with receiveResult, in the order each flow needs. Static state is reset before each
 * test and the editor's text hub after it.
 */
package com.km.picturequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.km.gallerylibrary.Pickers.forgetFileProviderRoots;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.km.gallerywithstickerlibrary.DevicePhotos;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.inapppurchase.InAppPurchaseOptionsActivity;
import com.km.picturequotes.animatetextutil.ImageShareActivity;
import com.km.picturequotes.flicker.PhotoLicenseActivity;
import com.km.picturequotes.quotes_tab.QuotesCategoryListActivity;
import com.km.picturequotes.quotes_tab.QuotesSelectionActivity;
import com.km.picturequotes.view.StickerView;
import com.km.textartlibnew.AddTextActivity;
import com.km.textartlibnew.ImageSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.quotes.AppStorage;
import app.quotes.Bookmarks;
import app.quotes.PrefsHelper;
import app.sticker.StickerItem;
import app.talletor.widget.TextStyleHub;
import shadows.DeviceMedia;

/** StickerActivity started as the background screens and the other-app launcher start it. */
@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    /**
     * Used to build intents and FileProvider Uris, and to read strings, prefs and storage paths.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds controllers from start, writeQuote and the launcher test, so leave() can tear them
     * down. Screens built directly with buildActivity elsewhere are not added.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void noBackgroundYet() throws Exception {
        // The field is static and outlives a single test, so each test starts without a
        // background.
        StickerView.backgroundBitmap = null;
        // Runs before any test builds a FileProvider Uri.
        forgetFileProviderRoots();
    }

    @After
    public void leave() {
        for (ActivityController<?> controller : opened) {
            // The order pause, stop, destroy follows the lifecycle back from the resumed state
            // that setup() left.
            controller.pause().stop().destroy();
        }
        // The hub holds the sticker being edited, as stickerIconsEditAndDeleteIt asserts, so it is
        // cleared for the next test.
        TextStyleHub.getInstance().setStyle(null);
    }

    /**
     * Polls in real time, for at most 500 rounds of 20 ms (about 10 s), idling the main looper
     * each round so results posted from background threads run. On timeout it returns quietly and
     * leaves the failure to the caller's assertions.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted together with the change that ended the loop.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG photo, its left half red and its right half blue, in the app's image folder. */
    private File photoFile(int width, int height) throws IOException {
        // i % width is the column: with width 300, column 149 is red because 149 < 150, and column
        // 150 is blue.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % width < width / 2 ? Color.RED : Color.BLUE;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the rows are packed one after another.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        File dir = new File(AppStorage.getInstance(context).imageDir);
        dir.mkdirs();
        // The fixed name means a second call in the same test overwrites the first file.
        File file = new File(dir, "source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The photo as the background screens hand it on: a FileProvider Uri. */
    private Uri photo(int width, int height) throws IOException {
        // The authority has to match the app's FileProvider for getUriForFile to resolve the file
        // into a content Uri.
        return FileProvider.getUriForFile(context, "com.km.picturequotes.FileProvider", photoFile(width, height));
    }

    /** The intent SubCategoryActivity builds. */
    private Intent editorIntent(Uri photo, String licence, boolean famous, boolean emoji) {
        // A null licence hides the licence button; isFPQuotes switches the quotes button to the
        // famous list; quoteUrl is always "love.json", which the famous test checks is passed on.
        return new Intent(context, StickerActivity.class).setData(photo).putExtra("licence", licence)
                .putExtra("isFPQuotes", famous).putExtra("isEmojiQuotes", emoji).putExtra("quoteUrl", "love.json");
    }

    /** Starts the editor and waits until its photo is loaded or it gave up. */
    private StickerActivity start(Intent intent) throws InterruptedException {
        ActivityController<StickerActivity> controller = Robolectric.buildActivity(StickerActivity.class, intent).setup();
        opened.add(controller);
        StickerActivity editor = controller.get();
        StickerView canvas = canvas(editor);
        // Emoji mode puts the photo on the canvas as a sticker item, so the wait checks the item
        // list instead of the background. The isFinishing check ends the wait when the photo
        // cannot be loaded.
        boolean emoji = intent.getBooleanExtra("isEmojiQuotes", false);
        waitFor(() -> editor.isFinishing() || (emoji ? !canvas.getImages().isEmpty() : canvas.getBitmap() != null));
        return editor;
    }

    private static StickerView canvas(Activity editor) {
        // R.id.sticker is the StickerView all the tests inspect.
        return editor.findViewById(R.id.sticker);
    }

    /** The frame the device draws, which places the background and the sticker icons. */
    private static void draw(View view) {
        // The bitmap is sized to the laid-out view, so this only works after layout; createBitmap
        // rejects a zero size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Pressure and size are 1, and meta state, device and edge flags are 0.
        return MotionEvent.obtain(0, 0, action, x, y, 1, 1, 0, 1, 1, 0, 0).copy();
    }

    private static void tap(View view, float x, float y) {
        MotionEvent down = touch(MotionEvent.ACTION_DOWN, x, y);
        // Only the down event gets the touchscreen source.
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        // Idling runs any handlers the view posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the text editor the write button opened: the text entry's answer, then Done. */
    private ImageSticker writeQuote(StickerActivity editor, String text) {
        editor.findViewById(R.id.floatingActBtnWriteQuotes).performClick();
        // The write button opens the text editor in new-text mode, as edit_mode false shows.
        Intent write = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), write.getComponent().getClassName());
        assertFalse(write.getBooleanExtra("edit_mode", true));
        ActivityController<AddTextActivity> controller = Robolectric.buildActivity(AddTextActivity.class, write).setup();
        opened.add(controller);
        AddTextActivity addText = controller.get();
        // AddTextActivity asks for its text at once; the answer goes back under the "content"
        // extra.
        ShadowActivity.IntentForResult entry = shadowOf(addText).getNextStartedActivityForResult();
        shadowOf(addText).receiveResult(entry.intent, Activity.RESULT_OK, new Intent().putExtra("content", text));
        // Done puts the sticker straight onto the editor's canvas without the test passing a
        // result back, so the newest sticker is last in the list.
        addText.findViewById(R.id.btn_done).performClick();
        assertTrue(addText.isFinishing());
        List<Object> items = canvas(editor).getImages();
        return (ImageSticker) items.get(items.size() - 1);
    }

    private static void save(StickerActivity editor) {
        // Drawing first sets drawRect, which the saving tests compare with the saved JPEG's width.
        draw(canvas(editor));
        shadowOf(editor).clickMenuItem(R.id.action_save);
    }

    private static String name(String path) {
        // Only the file name is kept, to look for the copy with the same name under savePath.
        return new File(path).getName();
    }

    @Test
    public void photoBecomesTheBackgroundScaledToAThirdOfTheScreen() throws Exception {
        StickerActivity editor = start(editorIntent(photo(900, 1500), null, false, false));

        // 900x1500 halved three times is the smallest halving still a third of the 320x470 screen
        Bitmap background = canvas(editor).getBitmap();
        // In integer pixels, 900 / 8 = 112 and 1500 / 8 = 187; one more halving gives 56, under
        // 320 / 3 ≈ 107.
        assertEquals(112, background.getWidth());
        assertEquals(187, background.getHeight());
        // Pixel (0, 0) stays red, so scaling kept the left half red.
        assertEquals(Color.RED, background.getPixel(0, 0));
        // The photo mode shows the effects menu and hides the backgrounds button; the null licence
        // hides the licence button.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.floatingActionMenuEffect).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.fabActionButtonBackgrounds).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.imgShowLicence).getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void unreadablePhotoSaysSoAndCloses() throws Exception {
        // A file Uri to a file that is never written.
        StickerActivity editor = start(editorIntent(Uri.fromFile(new File(context.getFilesDir(), "gone.png")), null, false, false));

        assertTrue(editor.isFinishing());
        assertEquals(context.getString(R.string.msg_unable_to_load_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writtenQuoteLandsOnThePhoto() throws Exception {
        StickerActivity editor = start(editorIntent(photo(300, 300), null, false, false));
        StickerView canvas = canvas(editor);
        // Drawing once places the background before the sticker is added.
        draw(canvas);

        ImageSticker sticker = writeQuote(editor, "Carpe diem");

        // A single item means the background is not counted among the canvas images in this mode.
        assertEquals(1, canvas.getImages().size());
        assertEquals("Carpe diem", sticker.getText());
        // The left and right icons are the edit and delete buttons the next test taps.
        assertNotNull(sticker.getLeftIcon());
        assertNotNull(sticker.getRightIcon());
    }

    @Test
    public void stickerIconsEditAndDeleteIt() throws Exception {
        StickerActivity editor = start(editorIntent(photo(300, 300), null, false, false));
        StickerView canvas = canvas(editor);
        draw(canvas);
        ImageSticker sticker = writeQuote(editor, "Hello");

        // a tap selects the sticker, which then shows its border and icons
        tap(canvas, sticker.getCenterX(), sticker.getCenterY());
        assertTrue(sticker.isShowBorder());
        // Drawing again places the icons around the now-selected sticker.
        draw(canvas);
        // edit sits on the border's top-left corner, 10 px outside the sticker
        tap(canvas, (int) sticker.getLeft() - 10, (int) sticker.getTop() - 10);
        // Edit reopens AddTextActivity in edit mode with the current text, and the hub points at
        // this sticker.
        Intent edit = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("edit_mode", false));
        assertEquals("Hello", edit.getStringExtra("text"));
        assertSame(sticker, TextStyleHub.getInstance().getStyle());

        // The sticker is selected again before its icons are drawn and tapped.
        tap(canvas, sticker.getCenterX(), sticker.getCenterY());
        draw(canvas);
        // delete sits on the top-right corner and asks first
        tap(canvas, (int) sticker.getRight() + 10, (int) sticker.getTop() - 10);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is a list whose first item is the delete option; clicking that item removes
        // the sticker.
        assertEquals(context.getString(R.string.option_delete), ask.getListView().getAdapter().getItem(0));
        shadowOf(ask).clickOnItem(0);
        assertTrue(canvas.getImages().isEmpty());
    }

    @Test
    public void pickedQuoteOpensTheTextEditorWithIt() throws Exception {
        StickerActivity editor = start(editorIntent(photo(300, 300), null, false, false));
        draw(canvas(editor));

        editor.findViewById(R.id.floatingActBtnListOfQuotes).performClick();
        // The flow runs editor, then category list, then selection, each for a result. The results
        // are handed back in reverse order: selection to categories, then categories to the
        // editor.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(QuotesCategoryListActivity.class.getName(), pick.intent.getComponent().getClassName());
        QuotesCategoryListActivity categories = Robolectric.buildActivity(QuotesCategoryListActivity.class, pick.intent).setup().get();
        // Idling lets the category tiles bind, so findViewHolderForAdapterPosition can return the
        // first one.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = categories.findViewById(R.id.recyclerViewQuotesCategoryList);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult open = shadowOf(categories).getNextStartedActivityForResult();
        QuotesSelectionActivity selection = Robolectric.buildActivity(QuotesSelectionActivity.class, open.intent).setup().get();
        ((ListView) selection.findViewById(R.id.list_quotes)).performItemClick(null, 1, 1);
        shadowOf(categories).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
        // The editor gets whatever code and data the category screen set in response to the
        // selection's result.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());

        String quote = shadowOf(selection).getResultIntent().getStringExtra("quotes");
        // Stops the test passing when both sides are empty.
        assertFalse(quote.isEmpty());
        Intent write = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(quote, write.getStringExtra("text"));
    }

    @Test
    public void famousQuotesPickFromTheFamousList() throws Exception {
        StickerActivity editor = start(editorIntent(photo(300, 300), null, true, false));

        editor.findViewById(R.id.floatingActBtnListOfQuotes).performClick();

        // With isFPQuotes the quotes button skips the category list and opens the selection
        // directly, carrying quoteUrl over from the editor's intent.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(QuotesSelectionActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("famouspplquot", pick.getStringExtra("categoryName"));
        assertEquals("love.json", pick.getStringExtra("quoteUrl"));
    }

    /** Clicks an effect button and waits for the new background. */
    private static Bitmap effect(StickerActivity editor, int button) throws InterruptedException {
        StickerView canvas = canvas(editor);
        Bitmap before = canvas.getBitmap();
        editor.findViewById(button).performClick();
        // The comparison is by identity, so only a new bitmap object ends the wait. An effect that
        // kept the same object would run the full 10 s before returning it.
        waitFor(() -> canvas.getBitmap() != before);
        return canvas.getBitmap();
    }

    @Test
    public void effectsMakeThePhotoSepiaBlurredGreyAndOriginalAgain() throws Exception {
        // small enough to be used as it is
        StickerActivity editor = start(editorIntent(photo(200, 300), null, false, false));
        Bitmap original = canvas(editor).getBitmap();
        // For the 200-pixel width the middle is column 100, so middle - 1 is the last red column
        // of the source.
        int middle = original.getWidth() / 2;

        Bitmap sepia = effect(editor, R.id.fabActionBtnOldPhotoEffect);
        // The left edge comes from the red half and the right edge from the blue half.
        assertEquals(Color.rgb(100, 88, 69), sepia.getPixel(0, 0));
        assertEquals(Color.rgb(48, 42, 33), sepia.getPixel(original.getWidth() - 1, 0));

        Bitmap blurred = effect(editor, R.id.fabActionBtnBlurEffect);
        // the red and blue halves run into each other near the middle only
        int edge = blurred.getPixel(middle - 1, 50);
        // On failure the message shows the pixel in hex; both channels above 60 mean the colours
        // mixed at the boundary.
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 60 && Color.blue(edge) > 60);
        // Columns 70 and 130 are still pure colour, so the blur reaches less than 30 pixels from
        // the boundary.
        assertEquals(Color.RED, blurred.getPixel(middle - 30, 50));
        assertEquals(Color.BLUE, blurred.getPixel(middle + 30, 50));

        Bitmap grey = effect(editor, R.id.fabActionBtnBlackWhiteEffect);
        // The grey result is a new bitmap of the same width.
        assertNotSame(original, grey);
        assertEquals(original.getWidth(), grey.getWidth());

        // Original gives back the very bitmap loaded at start, not a copy.
        assertSame(original, effect(editor, R.id.fabActionBtnOriginalEffect));
    }

    @Test
    public void emojiModePutsThePhotoOnAColouredBackgroundWithItsPanel() throws Exception {
        StickerActivity editor = start(editorIntent(photo(300, 300), null, false, true));
        StickerView canvas = canvas(editor);

        // The photo becomes the first canvas item, scaled by 2.2, on a blue background 360 pixels
        // wide.
        StickerItem emoji = (StickerItem) canvas.getImages().get(0);
        assertEquals(2.2f, emoji.getScaleX(), 0.001f);
        assertEquals(Color.BLUE, canvas.getColor());
        assertEquals(360, canvas.getBitmap().getWidth());
        // Emoji mode hides the effects menu.
        assertEquals(View.GONE, editor.findViewById(R.id.floatingActionMenuEffect).getVisibility());

        editor.findViewById(R.id.fabActionButtonBackgrounds).performClick();
        View colours = editor.findViewById(R.id.view_colors);
        assertTrue(colours.isShown());
        ViewGroup thumbnails = editor.findViewById(R.id.containerColors);
        // The panel has one thumbnail for each entry in Bookmarks.colorCategoryIcons.
        assertEquals(Bookmarks.colorCategoryIcons.length, thumbnails.getChildCount());
        // The third thumbnail sets a 120-pixel-wide background and clears the colour to
        // transparent.
        thumbnails.getChildAt(2).performClick();
        assertEquals(120, canvas.getBitmap().getWidth());
        assertEquals(Color.TRANSPARENT, canvas.getColor());

        // the first button of the panel opens the spectrum
        ((ViewGroup) colours).getChildAt(0).performClick();
        // Idling applies the spectrum panel's change of visibility before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.findViewById(R.id.view_seekbar_colors).isShown());
        ((SeekBar) editor.findViewById(R.id.colorpicker)).setProgress(300);
        // setProgress notifies the bar's listener at once, so the canvas colour can be read with
        // no idling.
        assertEquals(Color.rgb(0, 44, 211), canvas.getColor());
    }

    @Test
    public void aWideBackgroundAfterATallOneFillsTheWidth() throws Exception {
        StickerActivity editor = start(editorIntent(photo(200, 600), null, false, false));
        StickerView canvas = canvas(editor);
        draw(canvas);
        // The tall 200x600 photo is drawn with margins at its sides.
        assertTrue(canvas.drawRect.left > 0);

        // Set directly on the view, a 600x200 wide bitmap replaces the tall one.
        canvas.setBackgroundBitmap(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
        draw(canvas);

        // The wide background spans the full view width, from 0 to getWidth().
        assertEquals(0, canvas.drawRect.left);
        assertEquals(canvas.getWidth(), canvas.drawRect.right);
    }

    @Test
    public void aStickerPlacedWithoutBoundsIsHitAtItsCentre() {
        StickerItem sticker = new StickerItem(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), context.getResources());
        sticker.resetPosition(context.getResources());

        // After resetPosition without bounds, the sticker's own centre counts as inside it.
        assertTrue(sticker.containsPoint(sticker.getCenterX(), sticker.getCenterY()));
    }

    @Test
    public void aFreedStickerLeavesTheCanvasAsItWas() {
        StickerItem sticker = new StickerItem(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), context.getResources());
        sticker.recycle();
        Canvas target = new Canvas(Bitmap.createBitmap(50, 60, Bitmap.Config.ARGB_8888));

        sticker.draw(target);

        // A new Canvas starts with a save count of 1, so 1 here means the recycled sticker left no
        // save unrestored; the width shows the canvas is unchanged.
        assertEquals(1, target.getSaveCount());
        assertEquals(50, target.getWidth());
    }

    @Test
    public void licenceButtonOpensThePhotoLicencePage() throws Exception {
        String licence = "https://www.flickr.com/photos/someone/123";
        // A non-null licence shows the button, and the licence page loads exactly this string in
        // its WebView.
        StickerActivity editor = start(editorIntent(photo(300, 300), licence, false, false));

        View button = editor.findViewById(R.id.imgShowLicence);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        Intent page = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoLicenseActivity.class.getName(), page.getComponent().getClassName());
        PhotoLicenseActivity screen = Robolectric.buildActivity(PhotoLicenseActivity.class, page).setup().get();
        assertEquals(licence, shadowOf((WebView) screen.findViewById(R.id.webview_license)).getLastLoadedUrl());
    }

    @Test
    public void saveWritesTheJpegAndOpensTheShareScreen() throws Exception {
        // Installed before the editor starts, as in the other saving tests.
        DeviceMedia.install();
        // as on most devices, the camera has its own folder
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
        StickerActivity editor = start(editorIntent(photo(900, 1500), null, false, false));

        save(editor);

        // Saving finishes off the main thread, so the share screen is polled for in real time.
        Intent share = Screens.nextStarted(editor);
        assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = DevicePhotos.file(share.getData());
        assertEquals(saved.getPath(), share.getStringExtra("imageUrl"));
        // The path is read relative to external storage; the + 1 also drops the separator after
        // the storage path.
        assertEquals("DCIM/" + context.getString(R.string.app_name), saved.getParentFile().getPath()
                .substring(Environment.getExternalStorageDirectory().getPath().length() + 1));
        Bitmap jpeg = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        // The JPEG is as wide as the drawn background area, not the whole view.
        assertEquals(canvas(editor).drawRect.width(), jpeg.getWidth());
        assertEquals(context.getString(R.string.photo_saved_to_gallery), ShadowToast.getTextOfLatestToast());
        // only tier1 users who have not paid get a copy without the watermark
        assertFalse(new File(AppStorage.getInstance(context).savePath, name(saved.getPath())).exists());
    }

    @Test
    public void tier1UnpaidSaveKeepsACopyWithoutTheWatermark() throws Exception {
        // A tier1 user with no purchase set.
        PrefsHelper.setTier(context, "tier1");
        DeviceMedia.install();
        StickerActivity editor = start(editorIntent(photo(900, 1500), null, false, false));

        save(editor);

        Intent share = Screens.nextStarted(editor);
        File saved = DevicePhotos.file(share.getData());
        // Both the saved photo and the copy under savePath with the same name are non-empty, and
        // the copy has the drawn width too.
        assertTrue(saved.length() > 0);
        File copy = new File(AppStorage.getInstance(context).savePath, name(saved.getPath()));
        assertTrue(copy.length() > 0);
        assertEquals(canvas(editor).drawRect.width(), android.graphics.BitmapFactory.decodeFile(copy.getPath()).getWidth());
    }

    @Test
    public void unpaidFamousQuotesSaveGoesToThePurchaseScreenFirst() throws Exception {
        DeviceMedia.install();
        StickerActivity editor = start(editorIntent(photo(300, 300), null, true, false));

        save(editor);

        // Saving famous quotes unpaid opens the purchase screen with SAVE_KEY_EXTRA set, instead
        // of saving.
        Intent offer = shadowOf(editor).getNextStartedActivity();
        assertEquals(InAppPurchaseOptionsActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra(InAppPurchaseOptionsActivity.SAVE_KEY_EXTRA, false));
        InAppPurchaseOptionsActivity screen = Robolectric.buildActivity(InAppPurchaseOptionsActivity.class, offer).setup().get();
        // The video option is visible on that screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_video).getVisibility());
        screen.findViewById(R.id.btn_free_trial_price).performClick();
        // Whatever the trial button set as its result goes back to the editor.
        shadowOf(editor).receiveResult(offer, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // the billing client never connects here, so the subscription never completes and nothing is saved
        assertNull(Screens.nextStarted(editor));

        // a watched video lets the save go on
        shadowOf(editor).receiveResult(offer, Activity.RESULT_OK, new Intent().putExtra("purcaseType", "rewardvideo"));
        assertEquals(ImageShareActivity.class.getName(), Screens.nextStarted(editor).getComponent().getClassName());
    }

    @Test
    public void photoEditedForAnotherAppGoesBackAsTheSavedImage() throws Exception {
        DeviceMedia.install();
        // Started with no intent, the launcher at once asks GalleryTabActivity for a picture with
        // isCutSelected set.
        ActivityController<LauncherActivityForOtherApp> controller = Robolectric.buildActivity(LauncherActivityForOtherApp.class).setup();
        opened.add(controller);
        LauncherActivityForOtherApp launcher = controller.get();

        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(GalleryTabActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("isCutSelected", false));
        // The gallery's answer is a plain file path under "path", not a Uri.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", photoFile(900, 1500).getPath()));

        ShadowActivity.IntentForResult edit = shadowOf(launcher).getNextStartedActivityForResult();
        StickerActivity editor = start(edit.intent);
        // The same halving as the 900x1500 photo above gives 112.
        assertEquals(112, canvas(editor).getBitmap().getWidth());
        save(editor);
        // In this mode the editor closes itself after saving, so the test waits for it to finish.
        waitFor(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Uri saved = shadowOf(editor).getResultIntent().getData();
        assertTrue(DevicePhotos.file(saved).length() > 0);
        // The launcher passes on the editor's Uri unchanged as its own result and finishes.
        shadowOf(launcher).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
        assertEquals(saved, shadowOf(launcher).getResultIntent().getData());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void backClosesTheOpenMenusThenTheScreen() throws Exception {
        StickerActivity editor = start(editorIntent(photo(300, 300), null, false, false));
        FloatingActionsMenu add = editor.findViewById(R.id.fabActionMenuAddQuotes);
        FloatingActionsMenu effects = editor.findViewById(R.id.floatingActionMenuEffect);

        add.expand();
        // Each back press first collapses whichever menu is open and leaves the screen up; only
        // the third press, with both menus closed, finishes it.
        editor.onBackPressed();
        assertFalse(add.isExpanded());
        effects.expand();
        editor.onBackPressed();
        assertFalse(effects.isExpanded());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
