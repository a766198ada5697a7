package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import app.callback.ValueCallback;

/**
 * The device gallery page of the single-pick picker, built inside the given layout: the albums
 * (MediaStore buckets, each with its newest photo as cover) in a list, the photos of the chosen
 * album, newest first, in a grid. A tap on a photo hands its file path to the callback. It queries
 * and picks the first album as GalleryController does: "camera" if there is one, else the album
 * with the most photos.
 */
public class GalleryHelper {
    private final Context context;
    private final ValueCallback callback;
    private final ListView albumList;
    private final GridView photoGrid;
    private final TextView emptyText;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * While a picture loads, and when it fails, the cell shows the system gallery icon; loaded
     * images are cached on disk.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(android.R.drawable.ic_menu_gallery).showImageOnFail(android.R.drawable.ic_menu_gallery)
            .cacheOnDisk(true).build();
    /** Name, cover path and bucket id of each album, sorted by name. */
    private final ArrayList<String[]> albums = new ArrayList<>();
    /**
     * Replaced on each album selection; the grid's click handler reads it, so its indices match
     * the cells that PhotoAdapter draws.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * -1 means no album is shown, and then no row in the list is highlighted.
     */
    private int selectedAlbum = -1;

    public GalleryHelper(Context context, LinearLayout layout, ValueCallback callback, boolean landscape) {
        this.context = context;
        this.callback = callback;
        albumList = layout.findViewById(R.id.listViewImage);
        photoGrid = layout.findViewById(R.id.gridGallery);
        emptyText = layout.findViewById(R.id.textview_no_gallery_image);
        // Only landscape sets a column count; otherwise the grid keeps the count its layout gives
        // it.
        if (landscape) {
            photoGrid.setNumColumns(3);
        }
        // The albums must be loaded before the list adapter is set and before defaultAlbum scans
        // them.
        loadAlbums();
        albumList.setAdapter(new AlbumAdapter());
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAlbum(position);
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GalleryHelper.this.callback.onValue(photoPaths.get(position));
            }
        });
        // With no albums, or only empty ones, this selects -1, which shows the empty-gallery text.
        selectAlbum(defaultAlbum());
    }

    private Cursor query(String[] columns, String bucketId) {
        // A null bucketId drops the filter and returns every image. Rows come newest first, and
        // the cursor can be null, so every caller checks it.
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
                bucketId == null ? null : new String[]{bucketId}, "datetaken DESC");
    }

    private void loadAlbums() {
        Cursor cursor = query(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID}, null);
        if (cursor == null) {
            return;
        }
        HashSet<String> names = new HashSet<>();
        // Rows arrive newest first, so the first row seen for a name supplies that album's cover.
        // Albums are keyed by display name, so a later bucket with the same name is skipped and
        // its photos are never listed.
        while (cursor.moveToNext()) {
            String name = cursor.getString(1);
            if (names.add(name)) {
                albums.add(new String[]{name, cursor.getString(0), cursor.getString(2)});
            }
        }
        cursor.close();
        // The sort ignores case. List positions and selectedAlbum index this sorted order.
        Collections.sort(albums, (a, b) -> a[0].compareToIgnoreCase(b[0]));
    }

    /**
     * Returns the first album, in sorted order, named camera in any case. Otherwise it returns the
     * album with the most non-empty photos, and a tie keeps the earlier one. For example, with a
     * holding 3 photos and b holding 5, it returns 1. It queries each album until a camera match
     * is found.
     */
    private int defaultAlbum() {
        int chosen = -1, max = 0;
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i)[0].equalsIgnoreCase("camera")) {
                return i;
            }
            int count = photosOf(albums.get(i)[2]).size();
            if (count > max) {
                max = count;
                chosen = i;
            }
        }
        return chosen;
    }

    /** The non-empty photo files of one bucket, newest first. */
    private ArrayList<String> photosOf(String bucketId) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = query(new String[]{MediaStore.Images.Media.DATA}, bucketId);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // File.length is 0 for an empty file and also for one that does not exist, so both
                // kinds are left out.
                if (new File(cursor.getString(0)).length() != 0) {
                    paths.add(cursor.getString(0));
                }
            }
            cursor.close();
        }
        return paths;
    }

    private void selectAlbum(int position) {
        selectedAlbum = position;
        // A negative position gives an empty list instead of indexing albums.
        photoPaths = position < 0 ? new ArrayList<String>() : photosOf(albums.get(position)[2]);
        ((BaseAdapter) albumList.getAdapter()).notifyDataSetChanged();
        // A fresh adapter is set so the grid rebuilds its cells from the new photoPaths.
        photoGrid.setAdapter(new PhotoAdapter());
        emptyText.setVisibility(photoPaths.isEmpty() ? View.VISIBLE : View.GONE);
        // INVISIBLE hides an empty grid but keeps its space in the layout.
        photoGrid.setVisibility(photoPaths.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    private View image(View convertView, int layout, int imageId, String path, ViewGroup parent) {
        // Inflates only when no recycled view is given, then loads the path into the view found by
        // imageId, so it serves both the album rows and the photo cells.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        imageLoader.displayImage("file://" + path, (ImageView) view.findViewById(imageId), displayOptions);
        return view;
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Index 1 of an album entry is the path of its cover photo.
            View view = image(convertView, R.layout.gallery_lib_row_album_item, R.id.imageView1, albums.get(position)[1], parent);
            ((TextView) view.findViewById(R.id.albumName)).setText(albums.get(position)[0]);
            // Both branches set the background, because a recycled row may still carry the border
            // from the row it showed before.
            if (position == selectedAlbum) {
                view.setBackgroundResource(R.drawable.border);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            return view;
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return photoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return image(convertView, R.layout.gallery_lib_test_item_1, R.id.image, photoPaths.get(position), parent);
        }
    }
}
