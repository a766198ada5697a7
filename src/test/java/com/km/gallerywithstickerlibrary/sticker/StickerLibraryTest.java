/*
 * Exercises the two-screen sticker picker. The category screen loads a catalogue served by
 * StandInServer, shows one tile per category with its icon, and starts the selection screen with
 * the category name and its JSON path. The selection screen lets the user toggle stickers and
 * returns their URLs, and the category screen passes that list back to its own caller. @Before
 * resets the static StickerCache so every test fetches again, and @After tears down the image
 * loader and stops the server. Loading happens off the main thread, so waitFor polls by advancing
 * the main looper and sleeping until a condition holds.
 */
package com.km.gallerywithstickerlibrary.sticker;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.km.picturequotes.R;
import com.km.picturequotes.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import stickerdata.Sticker;
import stickerdata.StickerCache;

@RunWith(RobolectricTestRunner.class)
public class StickerLibraryTest {

    /**
     * Prefix from which every expected category JSON path and sticker image URL in these tests is
     * built.
     */
    private static final String BASE = "https://cdn3.stickerlib.example/stickers/v1/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearCache() {
        // Resets the static cache so a catalogue cached by an earlier test is not reused and each
        // test exercises the fetch.
        StickerCache.categories = null;
        StickerCache.stickerMaps = new ArrayList<HashMap<String, ArrayList<Sticker>>>();
    }

    @After
    public void stop() {
        // Runs after every test, including those that never start the server, so each test begins
        // with a fresh image loader.
        Glide.tearDown();
        StandInServer.stop();
    }

    /**
     * Polls up to 500 rounds. Each round advances the main looper's clock by 20 ms and sleeps 20
     * ms of real time so background loads can post back, about 10 seconds in total. It then
     * returns silently, and the assertion that follows reports any failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The category screen, started as a caller would, once its catalogue is shown. */
    private StickerCategoryActivity categories() throws InterruptedException {
        Intent intent = new Intent(context, StickerCategoryActivity.class).putExtra("sticker_lib_orientation", false);
        StickerCategoryActivity activity = Robolectric.buildActivity(StickerCategoryActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridStickersCategory);
        // Returns only once the grid has laid out at least one tile, which means the catalogue has
        // arrived.
        waitFor(() -> grid.getChildCount() > 0);
        return activity;
    }

    /** Taps the named category tile and returns the intent it starts. */
    private static Intent open(StickerCategoryActivity activity, String name) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.gridStickersCategory);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // Compares with contentEquals because getText returns a CharSequence, not a String;
            // only children currently laid out are searched.
            if (name.contentEquals(((TextView) row.findViewById(R.id.textviewStickername)).getText())) {
                grid.performItemClick(row, i, i);
                // Screens.nextStarted gives back the intent the tap started, which the tests
                // replay to build the next screen.
                return Screens.nextStarted(activity);
            }
        }
        // Fails the test when no laid-out tile carries the name.
        throw new AssertionError("no category " + name);
    }

    /**
     * Samples the middle pixel of the shown bitmap. Any drawable that is not a BitmapDrawable
     * yields 0, which cannot equal an opaque ARGB colour, so waitFor keeps polling until the real
     * icon is set.
     */
    private static int centrePixel(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void showsCategoriesOfTheCatalogueWithIconsAndOpensOne() throws Exception {
        StandInServer.start();
        StickerCategoryActivity activity = categories();
        GridView grid = activity.findViewById(R.id.gridStickersCategory);

        // Three categories in the catalogue; the tile at position 1 must be Hearts.
        assertEquals(3, grid.getAdapter().getCount());
        ImageView heartsIcon = grid.getChildAt(1).findViewById(R.id.imageView1);
        assertEquals("Hearts", ((TextView) grid.getChildAt(1).findViewById(R.id.textviewStickername)).getText().toString());
        // the icon served from data/stickers/Hearts/icon.png (colour E91E63) replaces the placeholder
        waitFor(() -> centrePixel(heartsIcon) == 0xFFE91E63);
        assertEquals(0xFFE91E63, centrePixel(heartsIcon));

        // For Stars, the intent names the selection activity and carries the category as filename
        // and BASE plus Stars.json as jsonPath.
        Intent next = open(activity, "Stars");
        assertEquals(StickerSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Stars", next.getStringExtra("filename"));
        assertEquals(BASE + "Stars.json", next.getStringExtra("jsonPath"));
    }

    @Test
    public void chosenStickersComeBackThroughBothScreens() throws Exception {
        StandInServer.start();
        StickerCategoryActivity categories = categories();
        Intent request = open(categories, "Hearts");

        // Robolectric only records started intents, so the request is replayed here to build the
        // selection screen directly.
        StickerSelectionActivity selection = Robolectric.buildActivity(StickerSelectionActivity.class, request).setup().get();
        GridView grid = selection.findViewById(R.id.gridStickersCategory);
        // Waits for the three Hearts stickers to lay out before toggling any of them.
        waitFor(() -> grid.getChildCount() == 3);
        // Toggles the first and third stickers; the returned list keeps grid order, 1.png before
        // 3.png.
        grid.getChildAt(0).findViewById(R.id.toggleButton1).performClick();
        grid.getChildAt(2).findViewById(R.id.toggleButton1).performClick();
        selection.findViewById(R.id.imageviewDone).performClick();

        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        Intent chosen = shadowOf(selection).getResultIntent();
        assertEquals(Arrays.asList(BASE + "Hearts/1.png", BASE + "Hearts/3.png"), chosen.getStringArrayListExtra("StickerpathList"));

        // receiveResult feeds the selection result into the category screen, which finishes with
        // RESULT_OK and the same list under the same key.
        shadowOf(categories).receiveResult(request, Activity.RESULT_OK, chosen);
        assertTrue(categories.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        assertEquals(Arrays.asList(BASE + "Hearts/1.png", BASE + "Hearts/3.png"),
                shadowOf(categories).getResultIntent().getStringArrayListExtra("StickerpathList"));
    }

    @Test
    public void noNetworkClosesTheCategoriesWithAMessage() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the category screen finishes during setup
        // with the check_ntwrk toast, without any server running.
        shadowOf(manager).setActiveNetworkInfo(null);

        StickerCategoryActivity activity = Robolectric.buildActivity(StickerCategoryActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.check_ntwrk), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCategoryShowsNoStickersAndDoneReturnsNothing() throws Exception {
        StandInServer.start();
        Intent request = open(categories(), "Frames");

        StickerSelectionActivity selection = Robolectric.buildActivity(StickerSelectionActivity.class, request).setup().get();
        // The selection screen shows a dialog while it fetches; waiting until that dialog is
        // dismissed means the fetch of the empty Frames category has completed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        selection.findViewById(R.id.imageviewDone).performClick();

        // With nothing loaded, the grid has no adapter, and done neither finishes the screen nor
        // sets a result.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((GridView) selection.findViewById(R.id.gridStickersCategory)).getAdapter());
        assertFalse(selection.isFinishing());
        assertNull(shadowOf(selection).getResultIntent());
    }
}
