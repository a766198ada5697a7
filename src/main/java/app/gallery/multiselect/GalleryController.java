/*
 * Runs a multi-selection image picker: a list of albums built from MediaStore, a grid of the
 * photos in the selected album, a horizontal tray of chosen photos, and a done button that hands
 * the tray to GalleryMultiSelectionActivity. The constructor binds views from the passed layouts,
 * loads the albums, picks a default album and fills the grid, so the Context passed in must be
 * that activity. Clicking an album rebuilds photoPaths and replaces the grid adapter, and clicking
 * a photo either adds it to the tray or returns it at once, depending on multiSelection. Done
 * returns the tray adapter's list, not the selectedPaths field, after checking its size against
 * minSelection.
 */
package app.gallery.multiselect;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class GalleryController implements View.OnClickListener {

	/**
	 * Backs the tray; its selectedPaths list is what done returns, and tapping an item removes it
	 * by position.
	 */
	public class SelectedPhotosAdapter extends BaseAdapter {

		Context context;
		ArrayList<String> selectedPaths = new ArrayList<String>();
		LayoutInflater inflater;

		public SelectedPhotosAdapter(Context context, ArrayList<String> paths) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Keeps the passed list by reference, replacing the empty list the field started with.
			selectedPaths = paths;
		}

		/**
		 * Adds only while the tray is below maxSelection. For example, with maxSelection 5 and
		 * five paths held, a sixth add shows a toast made of the "maximum" string + 5 + the
		 * "photo_can_select" string and leaves the list unchanged. Duplicates are not checked, so
		 * the same path can be added twice.
		 */
		private void addSelected(String path) {
			if (selectedPaths.size() < maxSelection) {
				selectedPaths.add(path);
				notifyDataSetChanged();
			} else {
				Toast.makeText(context, context.getString(R.string.maximum) + maxSelection + context.getString(R.string.photo_can_select), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Throws IndexOutOfBoundsException if position is not a current index.
		 */
		private void removeAt(int position) {
			selectedPaths.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return selectedPaths.size();
		}

		@Override
		public String getItem(int position) {
			return selectedPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Views are recycled, so the image and click listener are set again on every bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gallery_lib_test_item_1, null);

			}

			ImageView imageView = convertView.findViewById(R.id.image);

			imageLoader.displayImage("file://" + selectedPaths.get(position), imageView, displayOptions, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);

				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured at bind time; the notify after a removal rebinds the
					// visible items, which refreshes the captured positions.
					removeSelected(position);
				}
			});
			return convertView;
		}
	}

	/**
	 * Backs the photo grid and keeps each cell's toggle state in a SparseBooleanArray keyed by
	 * grid index.
	 */
	public class PhotoSelectionAdapter extends BaseAdapter {
		ArrayList<String> photoPaths;

		Context context;
		LayoutInflater inflater;
		CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Each toggle carries its grid position as its tag, so a recycled view updates the
				// entry for the position it now shows.
				checkedStates.put((Integer) button.getTag(), isChecked);
				photoAdapter.getSelectedPaths().size();
			}
		};
		/**
		 * Absent keys read as false, so every photo starts unchecked, and the new adapter made for
		 * each album resets all states.
		 */
		SparseBooleanArray checkedStates;

		public PhotoSelectionAdapter(Context context, ArrayList<String> paths) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			checkedStates = new SparseBooleanArray();
			photoPaths = paths;
		}

		@Override
		public int getCount() {
			// Counts the outer photoPaths, which loadPhotos assigns before creating this adapter,
			// so it matches the list passed in.
			return GalleryController.this.photoPaths.size();
		}

		/**
		 * Collects paths in grid order for every checked index; for example, states {0: true, 2:
		 * true} over [a, b, c] give [a, c].
		 */
		public ArrayList<String> getSelectedPaths() {
			ArrayList<String> selectedPhotos = new ArrayList<String>();
			for (int i = 0; i < photoPaths.size(); i++) {
				if (checkedStates.get(i)) {
					selectedPhotos.add(photoPaths.get(i));
				}
			}
			return selectedPhotos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gallery_lib_row_multiphoto_item_multiselection, null);
			}
			ToggleButton toggle = convertView.findViewById(R.id.toggleButton1);
			ImageView imageView = convertView.findViewById(R.id.imageView1);
			imageLoader.displayImage("file://" + GalleryController.this.photoPaths.get(position), imageView, displayOptions, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			// The tag is updated before setChecked, so if the listener from an earlier bind fires,
			// it writes the restored value back under the new position.
			toggle.setTag(position);
			toggle.setChecked(checkedStates.get(position));
			toggle.setOnCheckedChangeListener(checkListener);
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Shows each album's name and cover image, with a border behind the selected album.
	 */
	public class AlbumAdapter extends BaseAdapter {

		Context context;
		ArrayList<Album> albums = new ArrayList<Album>();
		LayoutInflater inflater;

		public AlbumAdapter(Context context, ArrayList<Album> albums) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.albums = albums;
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Album getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gallery_lib_row_album_item, null);
				// A freshly inflated row always loads its cover, even after an album click has
				// turned loadImages off.
				loadImages = true;
			}

			ImageView imageView = convertView.findViewById(R.id.imageView1);
			TextView nameView = convertView.findViewById(R.id.albumName);

			if (albums.get(position).isSelected()) {
				convertView.setBackgroundResource(R.drawable.border);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			// loadImages is shared state: an album click clears it so rows rebound afterwards skip
			// reloading covers, and any scroll state change sets it again.
			if (loadImages) {
				imageLoader.displayImage("file://" + albums.get(position).path, imageView, displayOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						super.onLoadingComplete(s, view, bitmap);
					}
				});
			}
			nameView.setText(albums.get(position).name);
			return convertView;
		}
	}

	// key = album name
	public class Album {

		private String name;
		private String path;
		/**
		 * Used as the selection argument when counting and loading this album's photos.
		 */
		public String bucketId;

		public String getName() {
			return name;
		}

		private boolean selected;

		public boolean isSelected() {
			return selected;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

	}

	private int selectedIndex;

	/**
	 * Separate from the tray's list; clearSelection empties this list, not the tray adapter's.
	 */
	private ArrayList<String> selectedPaths;
	/**
	 * Defaults, overwritten by the constructor arguments.
	 */
	private int maxSelection = 5;
	private int minSelection = 1;
	private LinearLayout rootLayout;
	private HListView bottomPanel;
	private LinearLayout doneBar;
	private ListView albumListView;
	private ArrayList<Album> albums;
	private GalleryMultiSelectionActivity activity;
	private AlbumAdapter albumAdapter;
	private ImageView doneButton;
	private HListView selectedList;
	private SelectedPhotosAdapter selectedAdapter;
	private LinearLayout selectedContainer;
	private PhotoSelectionAdapter photoAdapter;
	private GridView photoGrid;
	private ArrayList<String> photoPaths;
	private TextView emptyText;
	protected ImageLoader imageLoader;
	boolean loadImages = true;
	private DisplayImageOptions displayOptions;

	/**
	 * Set true by loadAlbums; album clicks are ignored while it is false.
	 */
	private boolean albumSelectionEnabled;
	private boolean multiSelection;

	/**
	 * context is cast to GalleryMultiSelectionActivity at once, so any other Context throws
	 * ClassCastException. Views are looked up in the three passed layouts, so those must already
	 * be inflated with the expected ids.
	 */
	public GalleryController(Context context,
	                         LinearLayout rootLayout,
	                         HListView bottomPanel,
	                         LinearLayout doneBar,
	                         int minSelection,
	                         int maxSelection,
	                         boolean threeColumn,
	                         int imageDoneRes) {
		selectedPaths = new ArrayList<String>();
		selectedIndex = -1;
		this.maxSelection = maxSelection;
		this.minSelection = minSelection;

		this.rootLayout = rootLayout;
		this.bottomPanel = bottomPanel;
		this.doneBar = doneBar;
		activity = (GalleryMultiSelectionActivity) context;

		imageLoader = ImageLoader.getInstance();
		albumListView = rootLayout.findViewById(R.id.listViewImage);
		emptyText = rootLayout.findViewById(R.id.textview_no_gallery_image);
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.drawable.ic_menu_gallery).showImageOnFail(android.R.drawable.ic_menu_gallery).cacheOnDisk(true).build();
		albums = new ArrayList<Album>();

		selectedList = bottomPanel.findViewById(R.id.hListView1);
		selectedList.setHeaderDividersEnabled(true);
		selectedList.setFooterDividersEnabled(true);
		photoGrid = rootLayout.findViewById(R.id.gridGallery);
		// Otherwise the grid keeps the column count from its layout.
		if (threeColumn) {
			photoGrid.setNumColumns(3);
		}

		selectedContainer = bottomPanel.findViewById(R.id.linearBottom);
		doneButton = doneBar.findViewById(R.id.imageDone1);
		doneButton.setImageResource(imageDoneRes);
		// Must run before AlbumAdapter is built: loadAlbums replaces the albums list, and the
		// adapter keeps whichever list reference it is given.
		loadAlbums();
		albumAdapter = new AlbumAdapter(rootLayout.getContext(), albums);
		selectedAdapter = new SelectedPhotosAdapter(context, new ArrayList<String>());
		selectedList.setAdapter(selectedAdapter);
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, with minSelection 2 and one photo in the tray, a toast made of the
				// "select_atleast" string + 2 + the "photo" string is shown and nothing is
				// returned.
				if (selectedAdapter.selectedPaths.size() >= GalleryController.this.minSelection) {
					activity.returnImages(GalleryController.this.selectedAdapter.selectedPaths);
				} else {
					Toast.makeText(context, context.getString(R.string.select_atleast) + GalleryController.this.minSelection + context.getString(R.string.photo), Toast.LENGTH_SHORT).show();
				}
			}
		});
		albumListView.setAdapter(albumAdapter);
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (albumSelectionEnabled) {
					selectAlbum(position);
					loadPhotos(albums.get(position).bucketId);
					// Cleared after the album's selection flag and photos are updated, so rows
					// rebound later do not reload every cover.
					loadImages = false;

				}
			}
		});

		albumListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change, including the end of a scroll, turns cover loading back
				// on.
				loadImages = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});


		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// photoPaths is reassigned by every loadPhotos call, so position indexes the album
				// currently shown.
				String path = photoPaths.get(position);
				// With multiSelection true the photo goes to the tray and the new count is
				// reported; with it false the path is returned to the activity at once.
				if (multiSelection) {
					addPhoto(path);
					activity.updateSelectionCount(selectedAdapter.getCount());
				} else {
					activity.returnPath(path);
				}
			}
		});
	}

	/**
	 * File.length also returns 0 for a file that does not exist, so missing files are skipped
	 * along with empty ones, as are rows without a path. photoPaths must already be created, which
	 * loadPhotos does.
	 */
	private void addPathIfNotEmpty(Cursor cursor, int index) {
		if (cursor.getString(index) != null && new File(cursor.getString(index)).length() != 0) { //Check for empty files
			photoPaths.add(cursor.getString(index));
		}
	}

	/**
	 * Empties the selectedPaths field and the children of selectedContainer; the tray adapter's
	 * own list is a separate object and is not touched.
	 */
	public void clearSelection() {
		if (selectedPaths != null) {
			this.selectedPaths.clear();
			this.selectedIndex = -1;
		}
		if (selectedContainer != null) {
			selectedContainer.removeAllViews();
		}
	}

	private void addPhoto(String path) {
		selectedAdapter.addSelected(path);
	}

	/**
	 * Queries every external image newest first and keeps the first row for each bucket display
	 * name, so each album's cover is its newest image. The albums are then sorted by name,
	 * ignoring case, and a default album is selected. Two buckets with the same display name
	 * become one album, carrying the id of the bucket with the newer image.
	 */
	private void loadAlbums() {

		albumSelectionEnabled = true;
		albums = new ArrayList<Album>();

		String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
		Cursor cursor = rootLayout.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC ");
		int count = cursor.getCount();
		HashSet<String> names = new HashSet<String>();

		for (int i = 0; i < count; i++) {

			Album album = new Album();

			cursor.moveToPosition(i);

			int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

			String name = cursor.getString(nameColumnIndex);
			album.setName(name);
			album.setPath(cursor.getString(dataColumnIndex));
			album.bucketId = cursor.getString(bucketIdIndex);

			// HashSet.add returns false for a name already seen; for example, rows Camera/a.jpg,
			// Camera/b.jpg, Screenshots/c.jpg give two albums, with covers a.jpg and c.jpg.
			if (names.add(name)) {
				albums.add(album);
			}
		}
		cursor.close();

		if (albums.size() > 0) {
			Collections.sort(albums, new Comparator<Album>() {
				@Override
				public int compare(Album album1, Album album2) {
					return album1.getName().compareToIgnoreCase(album2.getName());
				}
			});
		}

		// Runs on the sorted list, so the chosen index matches the order the adapter will show.
		scrollToDefaultAlbum();

	}

	/**
	 * Picks the first album named "camera" in any case. Until one is reached, it tracks the album
	 * with the most photos, and an album found later with more photos is never compared. For
	 * example, [A(10), Camera(3), B(50)] picks Camera at index 1, and [A(10), B(50)] picks B. A -1
	 * count never beats the starting max of 0, so without a camera album only buckets with photos
	 * can win.
	 */
	private void scrollToDefaultAlbum() {
		int scroll = -1;
		if (albums != null) {
			int max = 0;
			for (int i = 0; i < albums.size(); i++) {
				if (albums.get(i).getName().equalsIgnoreCase("camera")) {
					scroll = i;
					break;
				} else {
					if (countPhotos(albums.get(i).bucketId) > max) {
						max = countPhotos(albums.get(i).bucketId);
						scroll = i;
					}
				}
			}
		}

		if (scroll != -1 && albumListView != null) {
			albums.get(scroll).setSelected(true);
			loadPhotos(albums.get(scroll).bucketId);
			final int tempScroll = scroll;

			// Posted so the scroll runs after the list has laid out its items.
			albumListView.post(new Runnable() {
				@Override
				public void run() {
					albumListView.smoothScrollToPosition(tempScroll);
				}
			});
		}
	}

	/**
	 * Rebuilds photoPaths from the non-empty files of one bucket, newest first, and installs a
	 * fresh PhotoSelectionAdapter, which drops all checked states.
	 */
	private void loadPhotos(String bucketId) {

		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
		String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
		String[] selectionArgs = {bucketId};
		Cursor cursor = rootLayout.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, "datetaken DESC");

		int count = cursor.getCount();
		photoPaths = new ArrayList<String>();

		for (int i = 0; i < count; i++) {

			cursor.moveToPosition(i);
			int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			addPathIfNotEmpty(cursor, dataColumnIndex);
		}
		cursor.close();

		// Visibility is reset first because an earlier empty album may have hidden the grid.
		emptyText.setVisibility(View.GONE);
		photoGrid.setVisibility(View.VISIBLE);
		photoAdapter = new PhotoSelectionAdapter(rootLayout.getContext(), photoPaths);
		photoGrid.setAdapter(photoAdapter);

		if (photoPaths == null || photoPaths.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns the number of rows in the bucket, or -1 when the resolver gives no cursor; the
	 * cursor is closed right after counting.
	 */
	private int countPhotos(String bucketId) {
		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
		String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
		String[] selectionArgs = {bucketId};

		Cursor cursor = rootLayout.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, "datetaken DESC");
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		} else {
			return -1;
		}
	}

	// selects an album


	private void selectAlbum(final int position) {
		// Clears every flag and then sets one, so at most one album shows the border; the scroll
		// is posted so it runs after the refresh.
		if (albums != null && albums.size() > 0) {

			for (int i = 0; i < albums.size(); i++)
				albums.get(i).setSelected(false);

			albums.get(position).setSelected(true);

			if (albumAdapter != null) {
				albumAdapter.notifyDataSetChanged();
				albumListView.post(new Runnable() {
					@Override
					public void run() {
						albumListView.smoothScrollToPosition(position);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * removeAt already notifies the adapter, so the second notify only asks for another refresh;
	 * the activity then gets the tray's new size.
	 */
	private void removeSelected(int position) {
		selectedAdapter.removeAt(position);
		selectedAdapter.notifyDataSetChanged();
		activity.updateSelectionCount(selectedAdapter.getCount());
	}

	/**
	 * Read on every photo click, so it takes effect at once; it is false until set.
	 */
	public void setMultiSelection(boolean multiSelection) {
		this.multiSelection = multiSelection;
	}

}
