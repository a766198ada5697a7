/*
 * Shows one frame image in the grid layout: the "frame" extra is read as a drawable resource id,
 * and when the extra is absent the two-photo grid template is shown instead.
 */
package com.km.picturequotes;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the grid frame chosen in StyleChooserActivity (extras frame and type).
 */
public class QuoteGridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_grid);
        ((ImageView) findViewById(R.id.imageViewFrame)).setImageResource(
                getIntent().getIntExtra("frame", R.drawable.gridtemplate_two_photo_1));
    }
}
