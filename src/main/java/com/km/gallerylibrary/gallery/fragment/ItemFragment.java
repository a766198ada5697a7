/*
 * Shows the photos of one album as a three-column grid. The album ID, and an optional name, arrive
 * in the arguments. onCreate loads that bucket's image paths from MediaStore, newest first,
 * skipping zero-length files, and onCreateView builds the title and grid. updateAlbum lets the
 * two-pane gallery switch albums in place by reloading the paths and replacing the adapter. Photo
 * taps go through PhotoAdapter to the OnItemListener supplied by setListener.
 */
package com.km.gallerylibrary.gallery.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.km.picturequotes.R;

import java.io.File;
import java.util.ArrayList;

import adapter.PhotoAdapter;

public class ItemFragment extends Fragment {
    /**
     * Nothing in this class changes this value, so the grid branch is always taken.
     */
    private int columnCount = 3;
    private String albumId = null;
    private OnItemListener listener;
    private ArrayList<String> paths;
    private String albumName = " ";
    private TextView titleView;
    private RecyclerView recyclerView;

    public ItemFragment() {
    }

    public static ItemFragment newInstance(String albumId) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putString("initial-album-id", albumId);
        fragment.setArguments(args);
        return fragment;
    }

    public static ItemFragment newInstanceWithName(String albumId, String albumName) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putString("initial-album-id", albumId);
        args.putString("initial-album-name", albumName);
        fragment.setArguments(args);
        return fragment;
    }

    // Skips empty files and rows without a path
    private void addPathIfValid(Cursor cursor, int columnIndex) {
        if (cursor.getString(columnIndex) != null && new File(cursor.getString(columnIndex)).length() != 0)
            paths.add(cursor.getString(columnIndex));
    }

    /**
     * Each call replaces paths with a new list, so an adapter built earlier keeps the old list. A
     * null cursor leaves the new list empty rather than null.
     */
    private void loadPaths(String albumId) {
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};

        Cursor cursor = requireContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[]{albumId},
                "datetaken DESC");
        paths = new ArrayList<>();
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int dataColumn =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                addPathIfValid(cursor, dataColumn);
            }
            cursor.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the arguments lack a name, as with newInstance, getString returns null and
            // overwrites the " " default.
            albumId = getArguments().getString("initial-album-id");
            albumName = getArguments().getString("initial-album-name");
        }
        // With no album ID, paths stays null, and setupAdapter then leaves the grid without an
        // adapter.
        if (albumId != null) {
            loadPaths(albumId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        titleView = view.findViewById(R.id.folder_title);
        // The null checks let layouts without a title or list view still inflate.
        if (titleView != null)
            titleView.setText(albumName);
        recyclerView = view.findViewById(R.id.list);
        if (recyclerView != null) {
            Context context = view.getContext();
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            setupAdapter(paths);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void setListener(Fragment listener) {
        if (listener instanceof OnItemListener) {
            this.listener = (OnItemListener) listener;
        } else {
            throw new RuntimeException(listener.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * A null ID is ignored and nothing changes. Otherwise the paths reload first, then the adapter
     * is rebuilt on them, then the title is updated.
     */
    public void updateAlbum(String selectedAlbumId, String name) {
        if (selectedAlbumId != null) {
            albumId = selectedAlbumId;
            loadPaths(selectedAlbumId);
            setupAdapter(paths);
            albumName = name;
            if (titleView != null)
                titleView.setText(name);
        }
    }

    /**
     * Builds a new adapter on every call, using the listener current at that moment.
     */
    private void setupAdapter(ArrayList<String> paths) {
        if (paths != null)
            recyclerView.setAdapter(new PhotoAdapter(paths, listener));
    }

    public interface OnItemListener {
        void onItemSelected(String path);
    }
}
