/*
 * Lists the albums of on-device images. onCreate queries MediaStore for all external images,
 * newest first, and reduces them to one Album per bucket display name, using each album's newest
 * image as its cover. onCreateView then shows the albums as a list or a grid, depending on the
 * column count given to newInstance. Taps go through AlbumAdapter to the OnAlbumListener, which
 * the parent must supply via setListener before the view is built, because the adapter takes the
 * listener at that moment.
 */
package com.km.gallerylibrary.gallery.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.km.picturequotes.R;

import java.util.ArrayList;
import java.util.HashSet;

import adapter.AlbumAdapter;
import album.Album;

public class AlbumFragment extends Fragment {
    /**
     * The default of 1 means a single-column list when no arguments were set.
     */
    private int columnCount = 1;
    private OnAlbumListener albumListener;
    private ArrayList<Album> albums;

    public AlbumFragment() {
    }

    /**
     * The column count travels in the arguments bundle under "column-count", so it survives
     * fragment recreation.
     */
    public static AlbumFragment newInstance(int columnCount) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Example: the newest-first images A (bucket "Camera"), B ("Camera") and C ("Downloads") give
     * two albums. "Camera" has cover A and "Downloads" has cover C. Duplicates are detected by
     * display name, not by bucket ID, so two buckets sharing a name merge into one entry that
     * keeps the first ID seen.
     */
    private void loadAlbums() {
        albums = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID};

        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC ");
        HashSet<String> names = new HashSet<>();

        // A null cursor leaves albums empty, and the adapter then shows nothing.
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                Album album = new Album();
                cursor.moveToPosition(i);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int nameColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

                String name = cursor.getString(nameColumn);
                album.setName(name);
                album.setCoverPath(cursor.getString(dataColumn));
                album.albumId = cursor.getString(bucketIdColumn);
                // Only the first (newest) image of each album is kept as its cover
                if (names.add(name)) {
                    albums.add(album);
                }
            }
            cursor.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
        loadAlbums();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);
        // The adapter is attached only when the layout's root is the RecyclerView itself.
        // Otherwise the view is returned without one.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A value of 1 or less gives a vertical list. For example, 3 gives a three-column
            // grid.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            // The adapter receives the listener value current at this point, so a later
            // setListener call does not reach this adapter.
            recyclerView.setAdapter(new AlbumAdapter(albums, albumListener));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops this fragment's listener reference after the superclass call.
        albumListener = null;
    }

    /**
     * Accepts any Fragment but throws RuntimeException unless it implements OnAlbumListener.
     */
    public void setListener(Fragment fragment) {
        if (fragment instanceof OnAlbumListener) {
            albumListener = (OnAlbumListener) fragment;
        } else {
            throw new RuntimeException(fragment.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    public interface OnAlbumListener {
        void onAlbumSelected(Album album);
    }
}
