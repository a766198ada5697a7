package com.km.picturequotes.animatetextutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.km.gallerywithstickerlibrary.DevicePhotos;
import com.km.picturequotes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

import app.image.GifEncoder;
import pl.droidsonroids.gif.GifDrawable;
import shadows.DeviceMedia;

/** The share screens the animation screen opens on its exports. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    /**
     * Inserts and writes go through this resolver, which DeviceMedia.install backs with files.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void installMedia() {
        DeviceMedia.install();
    }

    /** A media row, as an export leaves it, whose file holds a one-frame GIF. */
    private Uri saved(Uri table, String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // A relative path is given so the row maps to a file under DCIM/Test, which
        // DevicePhotos.file resolves.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Test");
        Uri uri = resolver.insert(table, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // The encoder must be started on the stream before adding frames and finished before
            // the stream closes, or the GIF would lack its trailer.
            GifEncoder encoder = new GifEncoder();
            encoder.start(out);
            encoder.addFrame(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
            encoder.finish();
        }
        return uri;
    }

    private static <T extends Activity> T open(Class<T> screen, Uri data, String pathKey, String path) {
        // The path extra's key varies by screen: "videopath" for GIF and video, "imageUrl" for
        // image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).setData(data).putExtra(pathKey, path);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void confirmDelete(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Posted work from the delete, such as the toast and finishing, runs only once the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gifScreenShowsSharesToInstalledAppsAndDeletes() throws Exception {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // The package is installed and given a resolvable ACTION_SEND image/gif handler. With only
        // this app present, the Facebook option shows and the Twitter one is hidden.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        ResolveInfo sender = new ResolveInfo();
        sender.activityInfo = new ActivityInfo();
        sender.activityInfo.packageName = "com.facebook.katana";
        sender.activityInfo.name = "ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/gif"), sender);
        Uri gif = saved(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "quote.gif");
        File file = DevicePhotos.file(gif);

        GifShareActivity screen = open(GifShareActivity.class, gif, "videopath", file.getPath());
        assertTrue(((ImageView) screen.findViewById(R.id.drawingView)).getDrawable() instanceof GifDrawable);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_facebook).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_twitter).getVisibility());

        screen.findViewById(R.id.imgView_facebook).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // The shared stream is the content URI itself, not a file path.
        assertEquals(gif, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.facebook.katana", send.getPackage());
        // The share text ends with the app's own package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(screen.getPackageName()));

        confirmDelete(screen);
        assertFalse(file.exists());
        assertEquals(screen.getString(R.string.delete_confirmation), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imageScreenSharesAJpegAndCloses() throws Exception {
        // The row is named .jpg but holds GIF bytes; the screen only needs a decodable image, and
        // the share type is still image/jpeg.
        Uri image = saved(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "quote.jpg");
        ImageShareActivity screen = open(ImageShareActivity.class, image, "imageUrl", DevicePhotos.file(image).getPath());
        assertTrue(((ImageView) screen.findViewById(R.id.drawingView)).getDrawable() != null);

        shadowOf(screen).clickMenuItem(R.id.share_all);
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(screen).clickMenuItem(R.id.action_close);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoScreenSharesAnMp4AndDeletes() throws Exception {
        Uri video = saved(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "quote.mp4");
        File file = DevicePhotos.file(video);
        VideoShareActivity screen = open(VideoShareActivity.class, video, "videopath", file.getPath());
        // The video screen shows its VideoView for the saved URI.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoView).getVisibility());

        screen.findViewById(R.id.imgView_share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals("video/mp4", send.getType());
        assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));

        confirmDelete(screen);
        assertFalse(file.exists());
        assertTrue(screen.isFinishing());
    }
}
