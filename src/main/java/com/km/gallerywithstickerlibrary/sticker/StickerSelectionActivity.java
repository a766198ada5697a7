/*
 * Lets the user tick stickers from one category and returns their image URLs to the caller under
 * "StickerpathList". The category name and JSON address arrive as intent extras. loadStickers
 * first searches the static StickerCache.stickerMaps list for a map holding that name, and fetches
 * through StickerLoader only when none does, using the category name as the request type. A
 * fetched list is cached as a new one-entry map before the grid is built, so later visits to that
 * category skip the network. Check states live in the adapter, keyed by grid position, and
 * onDoneClick reads them back.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ads.AdHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.km.picturequotes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import stickerdata.Sticker;
import stickerdata.StickerCache;
import stickerdata.StickerCategory;

public class StickerSelectionActivity extends Activity {
	private RequestOptions placeholderOptions;
	/**
	 * The list shown in the grid; null until loadStickers finds it in the cache or the fetch
	 * delivers it.
	 */
	ArrayList<Sticker> stickers;
	String stickerFileName, stickerJsonPath;
	private GridView stickerGrid;
	private StickerSelectionAdapter stickerAdapter;
	private Toast networkToast;
	StickerLoader stickerLoader;
	protected ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private ImageView backButton, doneButton;
	private RelativeLayout topBar;
	private int backButtonRes, doneButtonRes, topBarRes;
	private boolean landscape;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		landscape=getIntent().getBooleanExtra("sticker_lib_orientation", false);
		if(landscape){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.gallery_lib_activity_sticker_selection_list);
		// Created before loadStickers, since a cache hit builds the adapter at once and its cells
		// use these options.
		placeholderOptions = new RequestOptions();
		placeholderOptions.placeholder(R.drawable.gallery_lib_loading_white);
		networkToast = createNetworkToast();
		stickerFileName = getIntent().getStringExtra("filename");
		stickerJsonPath = getIntent().getStringExtra("jsonPath");
		stickerGrid = (GridView) findViewById(R.id.gridStickersCategory);
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		imageOptions = builder.showImageOnLoading(R.drawable.ic_loading).showImageOnFail(R.drawable.ic_loading).cacheOnDisk(true).build();
		stickerLoader = new StickerLoader();
		stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}

		});
		// On a cache hit the grid is filled here; on a miss it is filled later from the loader
		// callback.
		loadStickers(stickerFileName,stickerJsonPath);
		backButton = (ImageView) findViewById(R.id.imageviewback);
		doneButton = (ImageView) findViewById(R.id.imageviewDone);
		topBar = (RelativeLayout) findViewById(R.id.topBar);
		backButtonRes = getIntent().getIntExtra("back_button", 0);
		doneButtonRes = getIntent().getIntExtra("done_button", 0);
		topBarRes = getIntent().getIntExtra("top_bar", 0);
		// All three custom resources must be supplied; otherwise the layout's own drawables stay.
		if (backButtonRes != 0 && doneButtonRes != 0 && topBarRes != 0) {
			backButton.setImageResource(backButtonRes);
			doneButton.setImageResource(doneButtonRes);
			topBar.setBackgroundResource(topBarRes);
		}
		if(AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
		}

	}

	/**
	 * A missing or empty list hides the grid and closes the screen without setting a result.
	 */
	private void showStickers() {
		stickerGrid.setVisibility(View.VISIBLE);
		if (stickers != null && stickers.size() > 0) {
			stickerAdapter = new StickerSelectionAdapter(this, stickers);
			stickerGrid.setAdapter(stickerAdapter);
		}
		if (stickers == null || stickers.size() <= 0) {
			stickerGrid.setVisibility(View.INVISIBLE);
			finish();
		}
	}

	@SuppressLint("ShowToast")
	private Toast createNetworkToast() {
		Toast toast = Toast.makeText(this, getString(R.string.check_ntwrk), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	private void loadStickers(String category, String url) {
		// Each cache entry is a map, and the first one containing the category key wins; with no
		// match, or an empty cache, the stickers are fetched.
		if (StickerCache.stickerMaps != null && StickerCache.stickerMaps.size() > 0) {
			boolean isCategoryExist = false;
			for (int i = 0; i < StickerCache.stickerMaps.size(); i++) {
				HashMap<String, ArrayList<Sticker>> stickerMap = StickerCache.stickerMaps.get(i);
				if (stickerMap.containsKey(category)) {
					stickers = stickerMap.get(category);
					isCategoryExist = true;
					break;
				}
			}
			if (isCategoryExist) {
				showStickers();
			} else {
				fetchStickers(category, url);
			}
		} else {
			fetchStickers(category, url);
		}
	}

	/**
	 * Closes without setting a result, so the category screen ignores it and stays open.
	 */
	public void onBackPress(View v) {
		if(AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
		}
		finish();
	}
	@Override
	public void onBackPressed() {
		// With an interstitial ready, a system back press only shows it and leaves this screen
		// open.
		if(AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
		}else{
			super.onBackPressed();
		}
	}

	public void onDoneClick(View v) {
		// The adapter only exists once the stickers have been loaded
		if (stickerAdapter != null) {
			ArrayList<Sticker> selectedStickers = stickerAdapter.getSelectedStickers();
			ArrayList<String> stickerPathList = new ArrayList<String>();
			// With nothing ticked, a toast asks for a selection and the screen stays open;
			// otherwise each ticked sticker's image URL is added in grid order.
			if (selectedStickers.size() > 0) {
				for (int i = 0; i < selectedStickers.size(); i++) {
					stickerPathList.add(selectedStickers.get(i).getImageUrl());
				}
				if (stickerPathList.size() < 1) {
					stickerPathList.clear();
					stickerPathList = null;
				}
				// RESULT_OK with the URL list is what the category screen's request 1001 handler
				// accepts.
				Intent resultIntent = new Intent();
				resultIntent.putExtra("StickerpathList", stickerPathList);
				setResult(RESULT_OK, resultIntent);
				// The result is already set before the interstitial shows and the screen closes.
				if(AdHelper.isInterstitialReady(getApplication())){
					AdHelper.showInterstitial(StickerSelectionActivity.this);
				}
				finish();
			} else {
				Toast.makeText(this, R.string.please_select_stickers, Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Draws one checkbox cell per sticker and keeps the ticked positions apart from the views, so
	 * ticks survive view recycling.
	 */
	public class StickerSelectionAdapter extends BaseAdapter {
		Context context;
		ArrayList<Sticker> stickers;
		LayoutInflater inflater;
		/**
		 * Maps position to checked state; a position never ticked reads as false.
		 */
		SparseBooleanArray checkedStates;

		/**
		 * Walks positions in order; for example, ticks at 0 and 2 of four return stickers 0 and 2.
		 */
		public ArrayList<Sticker> getSelectedStickers() {
			ArrayList<Sticker> selectedStickers = new ArrayList<Sticker>();
			for (int i = 0; i < stickers.size(); i++) {
				if (checkedStates.get(i)) {
					selectedStickers.add(stickers.get(i));
				}
			}
			return selectedStickers;
		}

		public StickerSelectionAdapter(Context c, ArrayList<Sticker> object) {
			context = c;
			inflater = LayoutInflater.from(context);
			checkedStates = new SparseBooleanArray();
			stickers = object;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gallery_lib_sticker_row_multiphoto_item, null);
			}
			CheckBox chkImage = (CheckBox) convertView.findViewById(R.id.toggleButton1);
			ImageView stickerImage = (ImageView) convertView.findViewById(R.id.imageView1);
			// Only stickers with an image URL start a Glide load; the thumbnail request uses the
			// thumbnail URL, which the loader sets to the same address.
			if(stickers.get(position).getImageUrl()!=null){
				Glide.with(context).applyDefaultRequestOptions(placeholderOptions).load(stickers.get(position).getImageUrl())
				.thumbnail(Glide.with(context).load(stickers.get(position).getThumbnailUrl())).into(stickerImage);
			}
			// The tag is set before setChecked because a recycled checkbox still carries
			// checkListener, which fires on setChecked and reads the tag. With the new position
			// already in place, the listener writes back the value just read.
			chkImage.setTag(position);
			chkImage.setChecked(checkedStates.get(position));
			chkImage.setOnCheckedChangeListener(checkListener);
			return convertView;
		}

		CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The tag holds the adapter position, so the change is recorded for that sticker.
				int stickerIndex = (Integer) buttonView.getTag();
				checkedStates.put(stickerIndex, isChecked);
			}
		};

		@Override
		public int getCount() {
			return stickers.size();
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
	 * The category name goes to the loader as its request type, and the delivered list is cached
	 * under that same key.
	 */
	private void fetchStickers(String category, String url) {
		stickerLoader.load(this, new StickerLoader.StickerLoadListener() {

			@Override
			public void onNetworkUnavailable() {
				// With no connection the toast shows and the screen closes.
				networkToast.show();
				finish();
			}

			@Override
			public void onStickersLoaded(String category, ArrayList<Sticker> list) {
				// The list is appended to the shared cache as a new one-entry map, then shown.
				stickers = list;
				HashMap<String, ArrayList<Sticker>> stickerList = new HashMap<String, ArrayList<Sticker>>();
				stickerList.put(category, stickers);
				StickerCache.stickerMaps.add(stickerList);
				showStickers();
			}

			@Override
			public void onLoadFailed() {
				// A failed download closes the screen with no toast and no result.
				finish();
			}

			@Override
			public void onCategoriesLoaded(ArrayList<StickerCategory> list) {
			}
		}, category, url);
	}
}
