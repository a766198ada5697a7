package com.km.gallerylibrary;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.km.picturequotes.R;

import app.imagepicker.online.ImageSelectionFragment;
import gallery.GalleryConstants;

/**
 * Picks a background: a plain colour, a pattern, or a photo through ImageSelectionFragment (which
 * sets the result itself once the photo is cropped; the bitmap is then in
 * CropperFragment.croppedBitmap). A colour returns EXTRA_IS_COLOR with the colour in
 * EXTRA_SELECTED_ID, a pattern EXTRA_IS_PATTERN with its drawable id.
 */
public class GalleryWithColoredBgActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_with_colored_bg);
        int size = getResources().getDimensionPixelSize(R.dimen.background_choice_size);

        LinearLayout colorsLayout = findViewById(R.id.layoutColors);
        TypedArray colors = getResources().obtainTypedArray(R.array.background_colors);
        for (int i = 0; i < colors.length(); i++) {
            final int color = colors.getColor(i, 0);
            View colorView = new View(this);
            colorView.setBackgroundColor(color);
            addChoice(colorsLayout, colorView, size, GalleryConstants.EXTRA_IS_COLOR, color);
        }
        colors.recycle();

        LinearLayout patternsLayout = findViewById(R.id.layoutPatterns);
        TypedArray patterns = getResources().obtainTypedArray(R.array.background_patterns);
        for (int i = 0; i < patterns.length(); i++) {
            int pattern = patterns.getResourceId(i, 0);
            ImageView patternView = new ImageView(this);
            patternView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            patternView.setImageResource(pattern);
            addChoice(patternsLayout, patternView, size, GalleryConstants.EXTRA_IS_PATTERN, pattern);
        }
        patterns.recycle();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.imageSelectionContainer, ImageSelectionFragment.newInstance())
                    .commit();
        }
    }

    /** A tap on the choice returns it: the flag key set true and the value in EXTRA_SELECTED_ID. */
    private void addChoice(LinearLayout layout, View choice, int size, final String flagKey, final int value) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 8, 0, size / 8, 0);
        layout.addView(choice, params);
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(flagKey, true);
                data.putExtra(GalleryConstants.EXTRA_SELECTED_ID, value);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
