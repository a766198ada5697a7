/*
 * Hosts a photo picker whose grid, bottom strip and selection logic live in a GalleryController
 * built in onCreate from the launching intent's limits, orientation and done-button drawable.
 * returnImages and returnPath are the two exits: each sets RESULT_OK with the pick and closes the
 * screen. updateSelectionCount refreshes the counter text. The static resultCode is reset to 0 in
 * onCreate, and onResume closes the activity whenever it reads RESULT_OK.
 */
package com.km.gallerywithstickerlibrary.multiselection;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.AdHelper;

import com.km.picturequotes.R;

import app.gallery.multiselect.GalleryController;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import picker.PickerKeys;

public class GalleryMultiSelectionActivity extends Activity {
	private TextView hintView;
	private HListView photoListView;
	private LinearLayout bottomScrollLayout, photoLayout;
	private GalleryController selectionHelper;
	private TextView photoCounterView;
	private String titleText;
	private int minSelection, maxSelection,doneButtonRes;

	/**
	 * Static, so every instance and any other class share one value; it is reset in onCreate and
	 * checked in onResume.
	 */
	public static int resultCode;


	/**
	 * Hands the whole list back under the "arrayImage" extra with RESULT_OK and closes the picker;
	 * returnPath does the same for a single path under "path".
	 */
	public void returnImages(ArrayList<String> selectedPhotoList) {
		Intent selectedData = new Intent();
		selectedData.putExtra("arrayImage", selectedPhotoList);
		setResult(Activity.RESULT_OK, selectedData);
		finish();
	}

	/**
	 * The plural string is used only above one: 3 gives "3" followed by photos_are_selected, while
	 * 1 and 0 both use photo_is_selected. The number is joined directly to the resource text, so
	 * any spacing must come from the resource.
	 */
	public void updateSelectionCount(int selectionCount) {
		photoCounterView.setText(selectionCount>1?selectionCount + getString(R.string.photos_are_selected):selectionCount + getString(R.string.photo_is_selected));
	}

	public void returnPath(String path) {
		Intent selectedData = new Intent();
		selectedData.putExtra("path",path); 
		setResult(Activity.RESULT_OK, selectedData);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller's flag fixes the orientation and is also passed to the controller, so the
		// layout it builds matches.
		boolean landscape=getIntent().getBooleanExtra("islandscape", false);
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.gallery_lib_multiselection_activity);
		photoListView = findViewById(R.id.hListView1);
		photoLayout = findViewById(R.id.layoutGalleryPhoto);
		bottomScrollLayout = findViewById(R.id.scollBottom);
		hintView = findViewById(R.id.textViewActivityStickerInfoSticker);
		photoCounterView = findViewById(R.id.textview_photo_counter);
		boolean multiSelection = getIntent().getBooleanExtra(PickerKeys.multiSelectionKey, false);
		// Defaults apply when the caller omits the extras: at most 10 and at least 1 photo.
		maxSelection = getIntent().getIntExtra(PickerKeys.maxPhotoKey, 10);
		minSelection = getIntent().getIntExtra(PickerKeys.minPhotoKey, 1);
		titleText = getIntent().getStringExtra(PickerKeys.titleKey );
		hintView.setText(titleText);
		doneButtonRes=getIntent().getIntExtra(PickerKeys.multiSelectionDoneButtonSelectorKey, R.drawable.selector_done_btn);
		selectionHelper = new GalleryController(this, photoLayout, photoListView, bottomScrollLayout, minSelection, maxSelection, landscape,doneButtonRes);
		selectionHelper.setMultiSelection(multiSelection);
		// Single-selection mode hides the bottom strip entirely.
		if (!multiSelection)
			findViewById(R.id.scollBottom).setVisibility(View.GONE);
		// Cleared on each creation so a RESULT_OK left by an earlier instance does not close this
		// one at its first onResume.
		resultCode=0;
		if(AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with an interstitial ready shows it, closes the picker at once and consumes the
		// key; otherwise the default back handling runs.
		if(keyCode==KeyEvent.KEYCODE_BACK && AdHelper.isInterstitialReady(getApplication())){
			AdHelper.showInterstitial(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Each return to the screen drops the current selection before checking whether resultCode
		// has been set to RESULT_OK, in which case the picker closes.
		selectionHelper.clearSelection();
		if(resultCode==Activity.RESULT_OK){
			finish();
		}
		super.onResume();
	}

	public void onClickCloseHint(View v) {
		// INVISIBLE rather than GONE, so the hint keeps its space in the layout.
		hintView.setVisibility(View.INVISIBLE);
	}
}
