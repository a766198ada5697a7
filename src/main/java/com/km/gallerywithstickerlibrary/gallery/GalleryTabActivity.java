/*
 * Lets the user pick a picture from one of three pages: a device gallery, a web photo search, or a
 * set of category backgrounds. The picture is returned to the caller as an activity result.
 * onCreate reads display options from the launching intent, then initTabs builds the tab strip and
 * shows the gallery page. Each page is inflated only on its first selection and inserted into the
 * container; after that it is only shown or hidden. The search page runs FlickrSearchTask to fill
 * the grid, and PhotoDownloadTask saves a tapped result to a file. onValues then sets the result
 * and finishes, and onValue forwards into it.
 */
package com.km.gallerywithstickerlibrary.gallery;

import app.callback.PairCallback;
import app.callback.ValueCallback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.gallery.GalleryHelper;
import app.gallery.WebImagesView;
import ads.AdHelper;

import com.km.picturequotes.R;

import picker.PickerKeys;
import app.flickr.Photo;
import app.flickr.PhotoAdapter;

public class GalleryTabActivity extends AppCompatActivity implements PairCallback, ValueCallback {
	private TextView titleView, galleryTab, webSearchTab, topBackgroundTab;
	private String title;
	private LinearLayout galleryLayout;
	private GalleryHelper galleryHelper;
	private View galleryPage, webSearchPage, topBackgroundPage;
	private View container;

	/**
	 * Both flags are set only from intent extras in onCreate and are read once by initTabs, so
	 * they must be loaded before it runs.
	 */
	private boolean showWebSearchTab, showTopBackgroundTab;
	/**
	 * Drawable resource ids taken from the intent, each with a library default when the extra is
	 * absent.
	 */
	private int searchButtonIcon, selectedTabBackground;
	private int topBackgroundResource, topBackgroundSelected;
	private boolean landscape;

	private GridView photoGrid;

	private PhotoAdapter photoAdapter;
	private ArrayList<Photo> photos = new ArrayList<>();
	private TextView warnText, emptyText;
	private EditText searchEdit;
	String searchText = null;
	private ProgressDialog progressDialog;
	private String photoPageUrl;
	private ImageView searchButton;

	private WebImagesView remoteGallery;
	private RelativeLayout remotePhotoLayout;
	private LinearLayout bottomIcons;

	String category;
	private Button natureButton, forestButton, tajButton, waterfallButton;
	/**
	 * Points at this activity; the download task and onValue both report through it, so the result
	 * always reaches onValues.
	 */
	private PairCallback callback = this;

	/**
	 * At most one of these flags is true at a time; each tab's click handler returns early when
	 * its own flag is already set, so re-tapping the open tab does nothing.
	 */
	private boolean galleryTabSelected = false, webSearchTabSelected = false, topBackgroundTabSelected = false;

	/**
	 * Must run after the extras are read, because it decides tab visibility from showWebSearchTab
	 * and showTopBackgroundTab and paints the selected tab with selectedTabBackground.
	 */
	private void initTabs() {
		galleryTab = findViewById(R.id.gallery_lib_galleryTab);
		webSearchTab = findViewById(R.id.gallery_lib_webSearchTab);
		topBackgroundTab = findViewById(R.id.gallery_lib_topBackgroundTab);

		if (showWebSearchTab) {
			webSearchTab.setVisibility(View.VISIBLE);
		} else {
			webSearchTab.setVisibility(View.GONE);
		}

		if (showTopBackgroundTab) {
			topBackgroundTab.setVisibility(View.VISIBLE);
		} else {
			topBackgroundTab.setVisibility(View.GONE);
		}

		// When neither extra page is enabled, only the gallery would remain, so the gallery tab is
		// hidden too and no tab strip is visible.
		if (webSearchTab.getVisibility() == View.GONE && topBackgroundTab.getVisibility() == View.GONE) {
			galleryTab.setVisibility(View.GONE);
		} else {
			galleryTab.setVisibility(View.VISIBLE);
		}

		// The gallery page is the starting page, so its flag and highlight are set here without a
		// click.
		galleryTabSelected = true;

		showGalleryTab();

		galleryTab.setBackgroundResource(selectedTabBackground);
		galleryTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!galleryTabSelected) {
					galleryTabSelected = true;
					webSearchTabSelected = false;
					topBackgroundTabSelected = false;
					// Selecting a tab paints it with the selected drawable and clears the other
					// two to transparent, keeping exactly one highlighted.
					galleryTab.setBackgroundResource(selectedTabBackground);
					webSearchTab.setBackgroundColor(getResources().getColor(R.color.transparent));
					topBackgroundTab.setBackgroundColor(getResources().getColor(R.color.transparent));

					showGalleryTab();
				}
			}
		});
		webSearchTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!webSearchTabSelected) {
					galleryTabSelected = false;
					webSearchTabSelected = true;
					topBackgroundTabSelected = false;
					webSearchTab.setBackgroundResource(selectedTabBackground);
					galleryTab.setBackgroundColor(getResources().getColor(R.color.transparent));
					topBackgroundTab.setBackgroundColor(getResources().getColor(R.color.transparent));

					showWebSearchTab();
				}
			}
		});
		topBackgroundTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!topBackgroundTabSelected) {
					galleryTabSelected = false;
					webSearchTabSelected = false;
					topBackgroundTabSelected = true;
					topBackgroundTab.setBackgroundResource(selectedTabBackground);
					galleryTab.setBackgroundColor(getResources().getColor(R.color.transparent));
					webSearchTab.setBackgroundColor(getResources().getColor(R.color.transparent));

					showTopBackgroundTab();
				}
			}
		});
	}

	/**
	 * Returns false when there is no active network at all (getActiveNetworkInfo gives null) as
	 * well as when one exists but is not connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void showGalleryTab() {
		// Lazy creation: the first call inflates the page and adds it at index 0 of the container;
		// later calls only make it visible again, so its state is kept between tab switches.
		if (galleryPage == null) {
			galleryPage = ((LayoutInflater) (getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.gallery_lib_singleselection_gallery, null);

			galleryLayout = galleryPage.findViewById(R.id.layoutGalleryPhoto);
			// The helper gets this activity as its callback and the landscape flag, which onCreate
			// sets before initTabs calls here.
			galleryHelper = new GalleryHelper(getBaseContext(), galleryLayout, this, landscape);

			container = findViewById(R.id.container);
			((ViewGroup) container).addView(galleryPage, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			galleryPage.setVisibility(View.VISIBLE);
		}

		// The other pages may not exist yet because they are created on first selection, hence the
		// null checks before hiding them.
		if (webSearchPage != null) {
			webSearchPage.setVisibility(View.GONE);
		}

		if (topBackgroundPage != null) {
			topBackgroundPage.setVisibility(View.GONE);
		}
	}

	private void showTopBackgroundTab() {
		if (topBackgroundPage == null) {

			topBackgroundPage = ((LayoutInflater) (getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.gallery_lib_activity_topbackground, null);

			remotePhotoLayout = topBackgroundPage.findViewById(R.id.layout_remote_photo);

			bottomIcons = topBackgroundPage.findViewById(R.id.bottomicons);
			bottomIcons.setBackgroundResource(topBackgroundResource);

			natureButton = topBackgroundPage.findViewById(R.id.imageButtonNature);
			forestButton = topBackgroundPage.findViewById(R.id.imageButtonForest);
			tajButton = topBackgroundPage.findViewById(R.id.imageButtonTaj);
			waterfallButton = topBackgroundPage.findViewById(R.id.imageButtonWaterFall);

			// Highlights the forest button so the highlight matches the default category "forest"
			// set further down.
			highlightDefaultButton();

			natureButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					category = "nature";

					// remoteGallery is assigned only after these listeners are attached, but still
					// before the page is added to the screen, so it is never null by the time a
					// button can be tapped.
					remoteGallery.setCategory(category);
					highlightButton(view.getId());
				}
			});

			forestButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					category = "forest";

					remoteGallery.setCategory(category);
					highlightButton(view.getId());
				}
			});

			tajButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					category = "taj";

					remoteGallery.setCategory(category);
					highlightButton(view.getId());
				}
			});

			waterfallButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					category = "waterfall";
					remoteGallery.setCategory(category);
					highlightButton(view.getId());
				}
			});

			remoteGallery = new WebImagesView(GalleryTabActivity.this, remotePhotoLayout, this);
			// The default category is applied once when the page is first built; later visits keep
			// whatever category was last chosen.
			category = "forest";
			remoteGallery.setCategory(category);

			container = findViewById(R.id.container);
			((ViewGroup) container).addView(topBackgroundPage, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			topBackgroundPage.setVisibility(View.VISIBLE);
		}

		if (galleryPage != null) {
			galleryPage.setVisibility(View.GONE);
		}

		if (webSearchPage != null) {
			webSearchPage.setVisibility(View.GONE);
		}
	}

	private void showWebSearchTab() {
		if (webSearchPage == null) {
			webSearchPage = ((LayoutInflater) (getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.gallery_lib_flickrgrid, null);

			photoGrid = webSearchPage.findViewById(R.id.gridView);
			warnText = webSearchPage.findViewById(R.id.textWarn);
			emptyText = webSearchPage.findViewById(R.id.textWarn2);
			searchEdit = webSearchPage.findViewById(R.id.txtViewSearch);
			searchButton = webSearchPage.findViewById(R.id.btnSearch);

			// The icon comes from the intent extra or the library's default search selector.
			searchButton.setImageResource(searchButtonIcon);

			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trimming means input made only of spaces counts as empty, and the user is
					// shown the enter-some-text message instead of a search.
					searchText = searchEdit.getText().toString().trim();
					if (searchText != null && searchText.length() > 0) {
						if (isNetworkAvailable()) {
							// A new task is created for each search because an AsyncTask instance
							// can be executed only once.
							new FlickrSearchTask(GalleryTabActivity.this).execute();
						} else {
							Toast.makeText(getBaseContext(), getString(R.string.lable_check_internet), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getBaseContext(), getString(R.string.msg_enter_some_text_for_search), Toast.LENGTH_SHORT).show();
					}
				}
			});

			searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the Go action from the keyboard starts a search; other editor actions
					// are ignored.
					if (actionId == EditorInfo.IME_ACTION_GO) {
						searchText = searchEdit.getText().toString().trim();
						if (isNetworkAvailable()) {
							new FlickrSearchTask(GalleryTabActivity.this).execute();
						} else {
							Toast.makeText(getBaseContext(), getString(R.string.lable_check_internet), Toast.LENGTH_SHORT).show();
						}
					}
					// Returning false leaves the editor's default handling of the action in place.
					return false;
				}
			});

			container = findViewById(R.id.container);
			((ViewGroup) container).addView(webSearchPage, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			webSearchPage.setVisibility(View.VISIBLE);
		}

		if (galleryPage != null) {
			galleryPage.setVisibility(View.GONE);
		}

		if (topBackgroundPage != null) {
			topBackgroundPage.setVisibility(View.GONE);
		}

	}

	/**
	 * Resets all four buttons to a transparent background and black text, then gives only the
	 * button with the matching view id the selected background. An unknown id leaves all four
	 * unselected.
	 */
	private void highlightButton(int id) {
		forestButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		natureButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		tajButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		waterfallButton.setBackgroundColor(getResources().getColor(R.color.transparent));

		forestButton.setTextColor(getResources().getColor(R.color.black_color));
		natureButton.setTextColor(getResources().getColor(R.color.black_color));
		tajButton.setTextColor(getResources().getColor(R.color.black_color));
		waterfallButton.setTextColor(getResources().getColor(R.color.black_color));

		if (id == R.id.imageButtonForest) {
			forestButton.setBackgroundResource(topBackgroundSelected);
			forestButton.setTextColor(getResources().getColor(R.color.black_color));
		} else if (id == R.id.imageButtonNature) {
			natureButton.setBackgroundResource(topBackgroundSelected);
			natureButton.setTextColor(getResources().getColor(R.color.black_color));
		} else if (id == R.id.imageButtonTaj) {
			tajButton.setBackgroundResource(topBackgroundSelected);
			tajButton.setTextColor(getResources().getColor(R.color.black_color));
		} else if (id == R.id.imageButtonWaterFall) {
			waterfallButton.setBackgroundResource(topBackgroundSelected);
			waterfallButton.setTextColor(getResources().getColor(R.color.black_color));
		}
	}

	/**
	 * Same reset as highlightButton, with forest preselected, for when the page is first built.
	 */
	private void highlightDefaultButton() {
		forestButton.setBackgroundResource(topBackgroundSelected);
		natureButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		tajButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		waterfallButton.setBackgroundColor(getResources().getColor(R.color.transparent));

		forestButton.setTextColor(getResources().getColor(R.color.black_color));
		natureButton.setTextColor(getResources().getColor(R.color.black_color));
		tajButton.setTextColor(getResources().getColor(R.color.black_color));
		waterfallButton.setTextColor(getResources().getColor(R.color.black_color));
	}

	@Override
	public void onValues(String galleryPath, String licence) {
		if (galleryPath != null) {
			Intent data =new Intent();
			data.putExtra("path",galleryPath);
			if (licence != null) {
				data.putExtra("licence",licence);
			}
			setResult(Activity.RESULT_OK,data);
			GalleryTabActivity.this.finish();
		} else {
			// With no path the result is marked cancelled, but the activity is not finished, so
			// the user stays on the picker.
			setResult(Activity.RESULT_CANCELED);
		}
	}

	/**
	 * Search flow: onPreExecute shows a progress dialog, doInBackground fetches and parses the
	 * JSON, and onPostExecute fills the grid on the UI thread.
	 */
	public class FlickrSearchTask extends AsyncTask<Void, Void, Void> {
		JSONObject response;
		Context context;
		/**
		 * This field shadows the activity's own progressDialog; inside the task the bare name
		 * means this search dialog.
		 */
		ProgressDialog progressDialog;

		public FlickrSearchTask(Context context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The query text is URL-encoded, so a search for "red car" is sent as text=red+car.
			// safe_search and the license filter are fixed parameters.
			String apiURL = "https://api.flickr.com/services/rest/?method=flickr.photos.search" +
					"&api_key=YOUR_FLICKR_API_KEY" +
					"&text=" + URLEncoder.encode(searchText) +
					"&safe_search=1" +
					"&format=json&nojsoncallback=1" +
					"&license=4%2C5%2C8";
			try {
				URL url = new URL(apiURL);
				URLConnection connection = url.openConnection();
				String line;
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				// Lines are appended without separators, which is harmless for JSON because
				// newlines there are only whitespace.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
				// Any network or parse failure is caught silently and leaves response null, so
				// onPostExecute only dismisses the dialog.
				response = new JSONObject(builder.toString());
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (response != null) {
				JSONArray jsonArray;
				try {
					// Expects the results as an array under photos.photo; if that shape is
					// missing, the JSONException skips the grid update.
					jsonArray = response.getJSONObject("photos").getJSONArray("photo");
					// Replaces the activity-wide list, so the item click handler below indexes
					// into the results of the latest search.
					photos = parsePhotos(jsonArray);
					showPhotos(photos);

					// An empty result array shows the empty-result text over an empty grid.
					if (jsonArray.length() == 0) {
						emptyText.setVisibility(View.VISIBLE);
					} else {
						emptyText.setVisibility(View.GONE);
					}

					photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Uses the activity's own progressDialog, not the task's, because
							// PhotoDownloadTask dismisses that outer field when it finishes.
							GalleryTabActivity.this.progressDialog = new ProgressDialog(context);
							GalleryTabActivity.this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							GalleryTabActivity.this.progressDialog.setMessage(getString(R.string.msg_download_flickr_photo));
							GalleryTabActivity.this.progressDialog.show();

							PhotoDownloadTask photoDownloadTask = new PhotoDownloadTask();
							// The page URL is built from the owner and id of the tapped photo; for
							// owner "abc" and id "123" the path ends in /abc/123/. It is later
							// returned as the second callback value.
							photoPageUrl = "https://www.flickr.com/photos/" + photos.get(position).getOwner() + "/" + photos.get(position).getId() + "/";
							photoDownloadTask.execute(photos.get(position).getMediumUrl());
						}
					});

					photoGrid.setVisibility(View.VISIBLE);
					warnText.setVisibility(View.GONE);
				} catch (JSONException e) {
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "", getString(R.string.msg_searching_flickr));
		}
	}

	/**
	 * Downloads one image URL, decodes it, writes it to a file, and then reports the saved path
	 * and the current photoPageUrl through the callback.
	 */
	private class PhotoDownloadTask extends AsyncTask<String, Void, String> {
		String savedPath = null;
		boolean landscape;

		private void saveBitmap(Bitmap bitmap) throws IOException {
			// Uses a fixed file name at the root of external storage, so each download overwrites
			// the previous one.
			String path = Environment.getExternalStorageDirectory().toString() + "/" + "fbsource.png";
			File imageFile = new File(path);

			// mkdirs creates any missing parent directories and does nothing if they already
			// exist.
			imageFile.getParentFile().mkdirs();

			FileOutputStream fos = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
			// Set only once the file is written, so a failed save leaves savedPath null.
			savedPath = path;
		}

		@Override
		protected String doInBackground(String... params) {
			Bitmap image = null;
			try {
				URL url = new URL(params[0]);
				// A null decoded bitmap (bad or non-image data) skips saving, leaving savedPath
				// null so onValues reports a cancel.
				InputStream stream = (InputStream) url.getContent();
				image = BitmapFactory.decodeStream(stream);
				stream.close();
				if (image != null) {
					// Records whether the image is wider than tall, e.g. 800x600 gives true.
					landscape = image.getWidth() > image.getHeight();
					saveBitmap(image);
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the outer download dialog created by the grid click handler.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Runs on the UI thread even when the download failed; a null savedPath then leads to
			// the cancelled result.
			callback.onValues(savedPath, photoPageUrl);
		}
	}

	/**
	 * Builds a new adapter for each result list rather than updating the old one.
	 */
	public void showPhotos(ArrayList<Photo> photos) {
		photoAdapter = new PhotoAdapter(GalleryTabActivity.this, R.layout.gallery_lib_flickrrow, photos);
		photoGrid.setAdapter(photoAdapter);
	}

	@Override
	public void onBackPressed() {
		// When an interstitial is ready, the back press only shows the ad and the activity stays
		// open; a later press without a ready ad leaves normally.
		if(AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
		}else {
			super.onBackPressed();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_lib_activity_gallery_tab);

		// Read before initTabs because the gallery helper is created with this flag when the first
		// page is shown.
		landscape = getIntent().getBooleanExtra(PickerKeys.landscapeKey, false);
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		titleView = findViewById(R.id.gallery_lib_txtTitle);

		Intent intent = getIntent();
		// If the intent carried no extras, the tab flags stay false and the resource ids stay 0.
		if (intent != null) {
			title = intent.getStringExtra(PickerKeys.titleKey);
			titleView.setText(title);

			showWebSearchTab = intent.getBooleanExtra(PickerKeys.flickrEnableKey, false);
			showTopBackgroundTab = intent.getBooleanExtra(PickerKeys.topBackgroundEnableKey, false);
			searchButtonIcon = intent.getIntExtra(PickerKeys.flickrSearchIconKey, R.drawable.gallery_lib_selector_btn_search);
			selectedTabBackground = intent.getIntExtra(PickerKeys.galleryTabSelectedIconKey, R.drawable.gallery_lib_tab_selected);
			topBackgroundResource = intent.getIntExtra(PickerKeys.topBackgroundImageKey, R.drawable.gallery_lib_bg_topbackground);
			topBackgroundSelected = intent.getIntExtra(PickerKeys.topBackgroundTabSelectedIconKey, R.drawable.gallery_lib_top_background_selected);
		}

		// Tabs are built only after every option above has been read.
		initTabs();

		if(AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
		}
	}

	/**
	 * Each result needs farm, server, id, secret, owner and title. Both image URLs share the same
	 * host and path and differ only in the final size suffix. For farm 5, server 4321, id 99 and
	 * secret ab, the small one ends in /4321/99_ab_q.jpg.
	 */
	public ArrayList<Photo> parsePhotos(JSONArray jsonArray) {
		ArrayList<Photo> flickrPhotos = new ArrayList<Photo>();
		JSONObject flickrPhoto;
		String smallUrl, owner;
		String mediumUrl;
		String title;
		String id;

		try {
			for (int i = 0; i < jsonArray.length(); i++) {

				flickrPhoto = jsonArray.getJSONObject(i);
				smallUrl = "https://farm" + flickrPhoto.getString("farm") + ".staticflickr.com/"
						+ flickrPhoto.getString("server") + "/"
						+ flickrPhoto.getString("id") + "_"
						+ flickrPhoto.getString("secret") + "_q.jpg";

				mediumUrl = "https://farm" + flickrPhoto.getString("farm") + ".staticflickr.com/"
						+ flickrPhoto.getString("server") + "/"
						+ flickrPhoto.getString("id") + "_"
						+ flickrPhoto.getString("secret") + "_c.jpg";

				id = flickrPhoto.getString("id");
				owner = flickrPhoto.getString("owner");

				title = flickrPhoto.getString("title");

				Photo photo = new Photo(title, smallUrl, mediumUrl);
				photo.setId(id);
				photo.setOwner(owner);

				flickrPhotos.add(photo);

			}
		} catch (JSONException e) {
			// One bad entry discards the whole list and returns null rather than a partial result.
			return null;
		}
		return flickrPhotos;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onValue(String value) {
		callback.onValues(value, null);
	}
}
