/*
 * Robolectric tests for the "Your creations" screen, which lists files in ExportHelper.outputDir
 * and is opened through the home screen's button. Each file is written with its own name as
 * content and a chosen modification time, so order and identity can both be checked. The list
 * loads asynchronously, so the tests wait for the adapter or the warning before asserting. Tapping
 * an item must start the share screen that matches its extension, with both a path extra and a
 * readable content URI. Further tests cover an empty folder that fills after a pause and resume,
 * and recreation not duplicating the list fragment.
 */
package com.km.picturequotes.animatetextutil;

import static com.km.gallerylibrary.Pickers.forgetFileProviderRoots;
import static com.km.gallerylibrary.Pickers.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.km.picturequotes.MainActivity;
import com.km.picturequotes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import export.ExportHelper;
import items.CreationItem;

/** "Your creations", opened from the home screen, over the app's export folder. */
@RunWith(RobolectricTestRunner.class)
public class YourCreationScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** As on a device, the public folders (DCIM and the app's export folder) are on external storage. */
    @Before
    public void setUp() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The external storage root is moved to DCIM's parent, so both DCIM and the export folder
        // lie under it, as they would on a device.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        forgetFileProviderRoots();
    }

    private static File save(String name, long modified) throws Exception {
        File file = new File(ExportHelper.outputDir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is the file name itself, so reading the shared URI shows which file it
            // points to.
            out.write(name.getBytes("UTF-8"));
        }
        // Modification times set the expected order; larger means newer.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /** As the home screen's button starts it. */
    private static ActivityController<YourCreationScreen> open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonYourCreations).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YourCreationScreen.class.getName(), intent.getComponent().getClassName());
        // The controller is returned, not the activity, so tests can pause, resume or recreate the
        // screen.
        return Robolectric.buildActivity(YourCreationScreen.class, intent).setup();
    }

    private Intent tap(YourCreationScreen screen, GridView grid, int position) {
        // A null view is enough because the item listener uses only the position.
        grid.performItemClick(null, position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // One 64-byte read is enough, since each file holds only its short name.
            byte[] buffer = new byte[64];
            int n = in.read(buffer);
            byte[] bytes = new byte[n];
            System.arraycopy(buffer, 0, bytes, 0, n);
            return bytes;
        }
    }

    @Test
    public void listsSavedCreationsNewestFirstAndOpensTheirShareScreens() throws Exception {
        save("old.gif", 1_000_000L);
        File video = save("clip.mp4", 2_000_000L);
        save("notes.txt", 3_000_000L);
        // Newest first, the expected list is meme.JPG, clip.mp4 and old.gif, with notes.txt
        // skipped, giving 3 items. The uppercase JPG still counts as an image.
        File image = save("meme.JPG", 4_000_000L);
        File gif = new File(ExportHelper.outputDir, "old.gif");

        YourCreationScreen screen = open().get();
        GridView grid = screen.findViewById(R.id.gridview_your_creation_list);
        waitUntil(() -> grid.getAdapter() != null);

        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(image.getAbsolutePath(), ((CreationItem) grid.getAdapter().getItem(0)).getPath());
        assertEquals(View.GONE, screen.findViewById(R.id.textview_warn).getVisibility());

        Intent share = tap(screen, grid, 0);
        assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), share.getStringExtra("imageUrl"));
        // The data URI must resolve to the same file, which holds "meme.JPG".
        assertArrayEquals("meme.JPG".getBytes("UTF-8"), read(share.getData()));

        share = tap(screen, grid, 1);
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), share.getStringExtra("videopath"));
        assertArrayEquals("clip.mp4".getBytes("UTF-8"), read(share.getData()));

        share = tap(screen, grid, 2);
        assertEquals(GifShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(gif.getAbsolutePath(), share.getStringExtra("videopath"));
        assertArrayEquals("old.gif".getBytes("UTF-8"), read(share.getData()));
    }

    @Test
    public void emptyFolderShowsTheWarningAndALaterSaveShowsTheGrid() throws Exception {
        ActivityController<YourCreationScreen> controller = open();
        YourCreationScreen screen = controller.get();
        View warning = screen.findViewById(R.id.textview_warn);
        GridView grid = screen.findViewById(R.id.gridview_your_creation_list);
        // With an empty folder, the warning shows and the grid is hidden.
        waitUntil(() -> warning.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());

        save("later.gif", 5_000_000L);
        // Pausing and resuming makes the screen list the folder again and pick up the new file.
        controller.pause().resume();

        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, warning.getVisibility());
    }

    @Test
    public void recreatedScreenShowsOneList() {
        YourCreationScreen screen = open().recreate().get();

        // After recreation the fragment manager holds exactly one fragment, so the list is not
        // added a second time.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
    }
}
