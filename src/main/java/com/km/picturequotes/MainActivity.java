/*
 * Builds the home screen: onCreate binds each button to one Intent made up front, and a click only
 * starts that Intent. Two buttons open the same SubCategoryActivity and differ only in which
 * boolean extra they set. Pressing back first shows an interstitial ad when one is loaded.
 */
package com.km.picturequotes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.km.picturequotes.animatetextutil.AnimationActivity;
import com.km.picturequotes.animatetextutil.YourCreationScreen;
import com.km.picturequotes.mememaker.MemeMakerActivity;
import com.km.picturequotes.quotes_tab.QuotesCategoryListActivity;
import com.km.picturequotes.quoutes_on_background.BackgroundCategoryActivity;
import com.km.picturequotes.quoutes_on_background.SubCategoryActivity;

import ads.AdHelper;

/**
 * Home screen: one button for each screen that nothing else starts.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.buttonQuoteGrids, new Intent(this, StyleChooserActivity.class).putExtra("type", 105));
        open(R.id.buttonManageQuotes, new Intent(this, QuotesCategoryListActivity.class));
        open(R.id.buttonBackgrounds, new Intent(this, BackgroundCategoryActivity.class));
        open(R.id.buttonFamousQuotes, new Intent(this, SubCategoryActivity.class).putExtra("isFPQuotes", true));
        open(R.id.buttonEmojiQuotes, new Intent(this, SubCategoryActivity.class).putExtra("isEmojiQuotes", true));
        open(R.id.buttonAnimatedText, new Intent(this, AnimationActivity.class));
        open(R.id.buttonYourCreations, new Intent(this, YourCreationScreen.class));
        open(R.id.buttonMemeMaker, new Intent(this, MemeMakerActivity.class));
    }

    /**
     * The listener captures the Intent built in onCreate, so every click starts that same object
     * with the same extras. A button id missing from the layout would make findViewById return
     * null, and the call would fail here during onCreate.
     */
    private void open(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back handling runs right after the ad is shown, not when it closes, so the screen is
        // finished behind the ad.
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
        super.onBackPressed();
    }
}
