// Stand-in for the parts of a device's media provider that the host's lacks (see the class comment).
package shadows;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Robolectric's media provider keeps the rows and their files, but not as a device does: it names
 * each file apart from its DISPLAY_NAME and keeps it outside the public folders the app writes and
 * reads (Environment.getExternalStoragePublicDirectory), it leaves bucket_id empty and names every
 * bucket after the top folder (DCIM), and a deleted row leaves its file. The app saves to
 * DCIM/&lt;app name&gt;/&lt;DISPLAY_NAME&gt; and reads that folder back, and the gallery groups and
 * selects device photos by bucket. This provider passes every call to the host's, and after an
 * insert points the row at RELATIVE_PATH/DISPLAY_NAME in the public folders, with the folder's
 * name as bucket_display_name and a number made from its path as bucket_id; a delete also deletes
 * the rows' files. The tests and the start command install it.
 */
public class DeviceMedia extends ContentProvider {

    private ContentProvider host;

    public static void install() {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        host = getContext().getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY).getLocalContentProvider();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = host.insert(uri, values);
        String[] columns = {MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor cursor = host.query(row, columns, null, null, null)) {
            cursor.moveToFirst();
            String[] path = cursor.getString(0).split("/", 2);
            File folder = new File(Environment.getExternalStoragePublicDirectory(path[0]), path.length > 1 ? path[1] : "");
            ContentValues device = new ContentValues();
            device.put(MediaStore.MediaColumns.DATA, new File(folder, cursor.getString(1)).getPath());
            device.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, folder.getName());
            device.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(folder.getPath().toLowerCase().hashCode()));
            host.update(row, device, null, null);
        }
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ArrayList<File> files = new ArrayList<>();
        try (Cursor cursor = host.query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                files.add(new File(cursor.getString(0)));
            }
        }
        int deleted = host.delete(uri, selection, selectionArgs);
        for (File file : files) {
            file.delete();
        }
        return deleted;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return host.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return host.getType(uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return host.update(uri, values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return host.openFile(uri, mode);
    }
}
