/*
 * Shows sticker categories in a grid and relays the stickers picked on the next screen back to its
 * own caller. Categories come from the static StickerCache.categories when it already holds
 * entries; otherwise a StickerLoader fetches the index with request type "Index", and
 * onCategoriesLoaded stores the parsed list in the cache before building the grid. Tapping a cell
 * starts StickerSelectionActivity for request 1001, passing styling extras, orientation, category
 * name and JSON address. onActivityResult then forwards that screen's "StickerpathList" as this
 * activity's result. onCreate creates networkToast and stickerLoader before loadCategories, which
 * can use both straight away.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import stickerdata.Sticker;
import stickerdata.StickerCache;
import stickerdata.StickerCategory;

public class StickerCategoryActivity extends Activity implements StickerLoader.StickerLoadListener {
	/**
	 * Glide placeholder options shared by every grid cell; set in onCreate before any cell is
	 * drawn.
	 */
	private RequestOptions placeholderOptions;
	private CategoryAdapter categoryAdapter;
	private GridView categoryGrid;
	protected ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private StickerLoader stickerLoader;
	private int doneButtonRes, backButtonRes, topBarRes;

	private ImageView backButton;
	private LinearLayout topBar;
	private boolean landscape;
	/**
	 * Created once in onCreate, reused for every network or load error, and cancelled in onStop.
	 */
	private Toast networkToast;

	private void showCategories() {
		categoryGrid = (GridView) findViewById(R.id.gridStickersCategory);
		// Landscape gets three columns, portrait two.
		if (landscape)
			categoryGrid.setNumColumns(3);
		else
			categoryGrid.setNumColumns(2);
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		imageOptions = builder.showImageOnLoading(R.drawable.ic_loading).showImageOnFail(R.drawable.ic_loading).cacheOnDisk(true).build();
		// The adapter reads the cached list itself, so grid positions match the
		// StickerCache.categories indexes used in the click handler.
		categoryAdapter = new CategoryAdapter(this, StickerCache.categories);
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = StickerCache.categories.get(position).getName();
				// The next screen's JSON address is the category's base URL followed by its
				// relative url; for example, base "s/" and url "animals.json" give
				// "s/animals.json".
				String jsonPath = StickerCache.categories.get(position).getBaseUrl() + StickerCache.categories.get(position).getUrl();
				Intent stickerIntent = new Intent(StickerCategoryActivity.this, StickerSelectionActivity.class);
				// Styling and orientation go forward under the same keys that
				// StickerSelectionActivity reads in its onCreate, so both screens match.
				stickerIntent.putExtra("back_button", backButtonRes);
				stickerIntent.putExtra("done_button", doneButtonRes);
				stickerIntent.putExtra("top_bar", topBarRes);
				stickerIntent.putExtra("sticker_lib_orientation", landscape);
				stickerIntent.putExtra("filename", filename);
				stickerIntent.putExtra("jsonPath", jsonPath);
				// Request code 1001 is the value onActivityResult matches before accepting the
				// returned sticker list.
				startActivityForResult(stickerIntent, 1001);
			}
		});
	}

	private void loadCategories() {
		// An unset or empty cache means a fetch; with no network the toast shows and the screen
		// closes without making a request.
		if (StickerCache.categories == null || StickerCache.categories.size() <= 0) {
			if (!isNetworkAvailable()) {
				networkToast.show();
				finish();
			} else {
				stickerLoader.load(this, this, "Index", "https://cdn3.stickerlib.example/stickers/v1/start1.json");
			}

		} else {
			showCategories();

		}
	}

	@SuppressLint("ShowToast")
	private Toast createNetworkToast() {
		Toast toast = Toast.makeText(this, getString(R.string.check_ntwrk), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni != null && ni.isConnected());
	}

	/**
	 * Loader errors close the screen only when the network is down at the time of the callback;
	 * with a connection the activity stays open without a grid.
	 */
	@Override
	public void onLoadFailed() {
		if (!isNetworkAvailable()) {
			networkToast.show();
			finish();
		}
	}

	/**
	 * Same rule as onLoadFailed: connectivity is checked again before the toast shows and the
	 * screen closes.
	 */
	@Override
	public void onNetworkUnavailable() {
		if (!isNetworkAvailable()) {
			networkToast.show();
			finish();
		}
	}

	@Override
	public void onCategoriesLoaded(ArrayList<StickerCategory> list) {
		// Caching the parsed list lets later visits skip the fetch.
		StickerCache.categories = list;
		showCategories();
	}

	/**
	 * Left empty: this screen's only load uses the "Index" request type, which the loader answers
	 * through onCategoriesLoaded.
	 */
	@Override
	public void onStickersLoaded(String category, ArrayList<Sticker> stickerList) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1001 is handled; a cancelled selection leaves this
		// screen open.
		if (resultCode == RESULT_OK && requestCode == 1001) {
			try {
				ArrayList<String> stickerList = data.getStringArrayListExtra("StickerpathList");
				// A non-null list passes unchanged to this activity's caller and both screens
				// close in turn; a null list shows the network toast and closes this screen.
				if (stickerList != null) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("StickerpathList", stickerList);
					setResult(RESULT_OK, resultIntent);
					finish();
				} else {
					networkToast.show();
					finish();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * <p>
	 * Invoked on clicking back button on sticker category activity.
	 * </p>
	 * 
	 * @param v The back button on top of model sticker category.
	 */
	public void onBackPress(View v) {
		// The top-bar back button closes the screen whether or not an interstitial was shown.
		if(AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// With an interstitial ready, a system back press only shows it and the activity stays;
		// otherwise default back handling finishes it.
		if(AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
		}else{
			super.onBackPressed();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		landscape=getIntent().getBooleanExtra("sticker_lib_orientation", false);
		if(landscape){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.gallery_lib_activity_sticker_category);
		networkToast = createNetworkToast();
		placeholderOptions = new RequestOptions();
		placeholderOptions.placeholder(R.drawable.gallery_lib_loading_white);
		// 0 means the caller supplied no custom drawable.
		backButtonRes = getIntent().getIntExtra("back_button", 0);
		doneButtonRes = getIntent().getIntExtra("done_button", 0);
		topBarRes = getIntent().getIntExtra("top_bar", 0);

		backButton = (ImageView) findViewById(R.id.imageviewback);
		topBar = (LinearLayout) findViewById(R.id.topBar);
		stickerLoader = new StickerLoader();
		loadCategories();
		// The custom back drawable and top-bar background apply only when both the back and done
		// resources were supplied.
		if (backButtonRes != 0 && doneButtonRes != 0) {
			backButton.setImageResource(backButtonRes);
			topBar.setBackgroundResource(topBarRes);
		}
		if(AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
		}
	}

	@Override
	protected void onStop() {
		// Cancels any toast still showing so it does not linger after this screen leaves view.
		networkToast.cancel();
		super.onStop();
	}

	/**
	 * Builds one cell per category from the list given at construction, showing the category's
	 * name and icon.
	 */
	public class CategoryAdapter extends BaseAdapter {
		Context context;
		ArrayList<StickerCategory> categories;
		LayoutInflater inflater;

		public CategoryAdapter(Context c, ArrayList<StickerCategory> object) {
			context = c;
			inflater = LayoutInflater.from(context);
			categories = object;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled: a view handed back by the grid is reused, and only its text and
			// image are replaced.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gallery_lib_sticker_row_category_item, null);
			}
			ImageView categoryImage = (ImageView) convertView.findViewById(R.id.imageView1);
			TextView categoryName = (TextView) convertView.findViewById(R.id.textviewStickername);
			categoryName.setText(categories.get(position).getName());
			// The full icon loads from the base URL with a thumbnail request from the thumbnail
			// base as a preview; placeholderOptions supplies the loading placeholder.
			Glide.with(context).applyDefaultRequestOptions(placeholderOptions).load(categories.get(position).getBaseUrl() + categories.get(position).getIcon()).thumbnail(Glide.with(context).load(categories.get(position).getThumbnailBaseUrl() + categories.get(position).getIcon()))
					.into(categoryImage);
			return convertView;
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null rather than the category; the click handler reads
			// StickerCache.categories by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

}
