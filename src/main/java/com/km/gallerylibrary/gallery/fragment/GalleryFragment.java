/*
 * Coordinates album and photo picking in one gallery screen. The layout decides the mode. If a
 * second container exists (multiPane), the album list fills one pane and an ItemFragment for a
 * default album fills the other. Otherwise a three-column album grid is shown, and an ItemFragment
 * is swapped in when an album is picked. This fragment listens to both children: an album choice
 * updates or replaces the photo list, and a photo choice goes straight to the host's
 * ImagePickListener as returnPhoto(path, null). handleBackPress lets the host ask whether back
 * should proceed.
 */
package com.km.gallerylibrary.gallery.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.km.picturequotes.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import album.Album;
import com.nostra13.universalimageloader.core.ImageLoader;
import listener.ImagePickListener;

public class GalleryFragment extends Fragment implements AlbumFragment.OnAlbumListener,
        ItemFragment.OnItemListener {
    /**
     * Set only by newInstance, so getInstance returns null before the first call and the latest
     * instance after it.
     */
    private static GalleryFragment instance;
    /**
     * Assigned in onAttach by casting the host. A host that does not implement ImagePickListener
     * fails there with ClassCastException.
     */
    ImagePickListener callback;
    private AlbumFragment albumFragment;
    private ItemFragment itemFragment;
    private boolean multiPane = false;
    /**
     * null means no default album has been chosen yet. selectDefaultAlbum runs only in that case,
     * so a later view recreation keeps the earlier choice.
     */
    private String selectedAlbumId = null;
    private String selectedAlbumName = " ";
    private FragmentManager fragmentManager;


    /**
     * Counts the images whose bucket ID matches. It returns -1 for a null cursor, which can never
     * beat maxPhotos, since maxPhotos starts at 0.
     */
    private int countPhotos(String albumId) {
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns._ID};

        Cursor cursor = requireContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
                        new String[]{albumId}, "datetaken DESC");
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        } else return -1;
    }

    private void replaceFragment(int layout, Fragment fragment, Boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(layout, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Same steps as replaceFragment except for the final call on the transaction. handleBackPress
     * uses this variant.
     */
    private void replaceFragmentAllowingLoss(int layout, Fragment fragment, Boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(layout, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    // Picks the "camera" album if present, otherwise the album with the most photos
    private void selectDefaultAlbum() {
        // Builds the same name-deduplicated album list as AlbumFragment before choosing among the
        // albums.
        ArrayList<Album> albums = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID};

        Cursor cursor =
                requireContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                        "datetaken DESC ");
        HashSet<String> names = new HashSet<>();

        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                Album album = new Album();
                cursor.moveToPosition(i);
                int dataColumn =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int nameColumn =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int bucketIdColumn =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

                String name = cursor.getString(nameColumn);
                album.setName(name);
                album.setCoverPath(cursor.getString(dataColumn));
                album.albumId = cursor.getString(bucketIdColumn);
                if (names.add(name)) {
                    albums.add(album);
                }
            }
            cursor.close();
        }

        if (albums.size() > 0) {
            // Albums with a null or empty name sort to the front. The rest are ordered by name,
            // ignoring case.
            Collections.sort(albums, new Comparator<Album>() {
                @Override
                public int compare(Album o1, Album o2) {
                    if (o1 == null || o1.getName() == null ||
                            o1.getName().length() <= 0) {
                        return -1;
                    }
                    if (o2 == null || o2.getName() == null ||
                            o2.getName().length() <= 0) {
                        return 1;
                    }
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });

            // Example: sorted albums "Downloads" (12 photos), "Screenshots" (40), "WhatsApp" (25)
            // and no camera album. The loop runs to the end, so i equals size, maxIndex is 1, and
            // "Screenshots" is chosen. If an album named "camera" in any case sits at position 1,
            // the loop breaks there and it wins, and only albums before it were counted.
            int chosenIndex = -1, maxPhotos = 0, maxIndex = -1;
            int i = 0;
            for (; i < albums.size(); i++) {
                if (albums.get(i) != null && albums.get(i).getName() != null) {
                    if (albums.get(i).getName().equalsIgnoreCase("camera")) {
                        break;
                    }
                    if (countPhotos(albums.get(i).albumId) > maxPhotos) {
                        maxPhotos = countPhotos(albums.get(i).albumId);
                        maxIndex = i;
                    }
                }
            }
            if (i < albums.size()) {
                chosenIndex = i;
            } else {
                chosenIndex = maxIndex;
            }
            // If no album counted above zero photos, maxIndex stays -1 and the first sorted album
            // is used. With no albums at all, both fields stay unchanged.
            if (chosenIndex != -1) {
                selectedAlbumId = albums.get(chosenIndex).albumId;
                selectedAlbumName = albums.get(chosenIndex).getName();
            } else {
                selectedAlbumId = albums.get(0).albumId;
                selectedAlbumName = albums.get(0).getName();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        callback = (ImagePickListener) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        // Both replace helpers use this manager, so they must not run before this assignment.
        fragmentManager = D();
        // Two-pane mode is chosen only when the inflated layout contains the second child
        // container.
        if (rootView.findViewById(R.id.layout_child2_fragment) != null) {
            multiPane = true;
            albumFragment = AlbumFragment.newInstance(1);
            replaceFragment(R.id.layout_child_fragment, albumFragment, false);
            albumFragment.setListener(this);
            // If selectedAlbumId is still null after this, ItemFragment receives a null ID and
            // loads no photos.
            if (selectedAlbumId == null) {
                selectDefaultAlbum();
            }
            itemFragment = ItemFragment.newInstanceWithName(selectedAlbumId, selectedAlbumName);
            replaceFragment(R.id.layout_child2_fragment, itemFragment, false);
            itemFragment.setListener(this);
        } else {
            multiPane = false;
            // In single-pane mode the album grid is created and placed only when no album fragment
            // exists yet.
            if (albumFragment == null) {
                albumFragment = AlbumFragment.newInstance(3);
                replaceFragment(R.id.layout_child_fragment, albumFragment, false);
                albumFragment.setListener(this);
            }
        }
        return rootView;
    }

    @Override
    public void J0() {
        ImageLoader.getInstance().c();
        ImageLoader.getInstance().d();
        super.J0();
    }

    @Override
    public void onItemSelected(String path) {
        Log.e(GalleryFragment.class.getSimpleName(), "onItemListFragmentInteraction: " + path);
        callback.returnPhoto(path, null);
    }

    /**
     * Returns false when it handled back itself, and true when the host should continue.
     * Single-pane with photos showing: the albums are put back, itemFragment is cleared, and it
     * returns false. The next back finds itemFragment null and returns true. Multi-pane always
     * returns true.
     */
    public boolean handleBackPress() {
        if (!multiPane) {
            Log.e(GalleryFragment.class.getSimpleName(), "onBackPressed !multipaneLayout: " + !multiPane);
            boolean hasItemFragment = itemFragment != null;
            Log.e(GalleryFragment.class.getSimpleName(), "onBackPressed itemFragment != null: " + hasItemFragment);
            if (itemFragment != null) {
                if (albumFragment == null) {
                    albumFragment = AlbumFragment.newInstance(3);
                }
                replaceFragmentAllowingLoss(R.id.layout_child_fragment, albumFragment, false);
                albumFragment.setListener(this);
                itemFragment = null;
                return false;
            }
        }
        return true;
    }

    @Override
    public void onAlbumSelected(Album album) {
        Log.e(GalleryFragment.class.getSimpleName(), "onAlbumFragmentInteraction: " + album.getName());
        if (multiPane) {
            if (itemFragment != null) {
                itemFragment.updateAlbum(album.getAlbumId(), album.getName());
            }
        } else {
            itemFragment = ItemFragment.newInstance(album.getAlbumId());
            itemFragment.setListener(this);
            replaceFragment(R.id.layout_child_fragment, itemFragment, false);
        }
    }

    public static GalleryFragment getInstance() {
        return instance;
    }

    public static GalleryFragment newInstance() {
        instance = new GalleryFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
