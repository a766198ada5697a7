/*
 * Offers the paywall choices and reports the picked one back through the activity result.
 * Subscribe, restore and rewarded video each finish with RESULT_OK and a "purcaseType" extra
 * holding a product id, "photoeffects.restore" or "rewardvideo"; the close image and
 * onClickInAppClose finish without that extra. A three-second countdown on the handler counts down
 * in counterText and then reveals the close image, and until it reaches zero the back key does
 * nothing. The video option appears only when the caller sets SAVE_KEY_EXTRA and the stored tier
 * is not "tier1".
 */
package com.km.inapppurchase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.km.picturequotes.R;

import app.billing.BillingHelper;

import ads.ConsentManager;
import ads.RewardListener;

import app.quotes.PrefsHelper;

public class InAppPurchaseOptionsActivity extends AppCompatActivity {

    /**
     * Intent key read as a boolean in onCreate; when true the video option may be shown, depending
     * on the tier.
     */
    public static String SAVE_KEY_EXTRA = "INTENT_KEY_SAVE";
    private LinearLayout videoLayout;
    private ImageView closeImage;
    private TextView counterText, videoText;
    private Handler handler = new Handler();
    /**
     * Seconds left before the screen can be dismissed; startCountdown lowers it once per second
     * and onBackPressed checks it, so 3 reaches 0 after three ticks.
     */
    private int countdown = 3;


    private void setPriceText() {

        TextView freeTrialPriceText = findViewById(R.id.btn_free_trial_price);
        // Fills the weekly price string with the price text BillingHelper gives for the free-trial
        // subscription id, the same id onClickSubscribeMonthly returns.
        freeTrialPriceText.setText(String.format(getString(R.string.iap_price_weekly), BillingHelper.getProductPriceText(this, "quotes.subscription.freetrial")));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the countdown has finished
        if (countdown <= 0)
            super.onBackPressed();
    }

    public void onClickInAppClose(View view) {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }


    /**
     * Returns the free-trial subscription id as the chosen product, so a caller reading
     * "purcaseType" decides what to buy from this extra alone.
     */
    public void onClickSubscribeMonthly(View view) {
        Intent intent = new Intent();
        intent.putExtra("purcaseType", "quotes.subscription.freetrial");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase_options);
        closeImage = (ImageView) findViewById(R.id.image_view_close);
        counterText = (TextView) findViewById(R.id.text_view_counter);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoLayout = (LinearLayout) findViewById(R.id.layout_video);
        videoText = (TextView) findViewById(R.id.txt_video);


        // A missing extra reads as false, which hides the video row and its label; with the extra
        // set, only tier "tier1" hides them.
        if (getIntent().getBooleanExtra(SAVE_KEY_EXTRA, false)) {
            String tier = PrefsHelper.getTier(this);
            if(tier.equals("tier1")) {
                videoLayout.setVisibility(View.GONE);
                videoText.setVisibility(View.GONE);
            }
            else {
                videoLayout.setVisibility(View.VISIBLE);
                videoText.setVisibility(View.VISIBLE);
            }
        } else {
            videoLayout.setVisibility(View.GONE);
            videoText.setVisibility(View.GONE);
        }

        TextView privacy = findViewById(R.id.txt_privacy);
        TextView terms = findViewById(R.id.txt_terms);
        TextView restore = findViewById(R.id.txt_restore);

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-maker.example/privacy2android.html"));
                startActivity(browse);
            }
        });

        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Restore is reported as its own value so the caller can run a restore instead of
                // a purchase.
                intent.putExtra("purcaseType", "photoeffects.restore");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-maker.example/iosterms.html"));
                startActivity(browse);
            }
        });

        // The countdown starts only after the views and listeners are bound, so counterText and
        // closeImage exist when the first tick fires a second later.
        setPriceText();
        startCountdown();
    }

    private void startCountdown() {
        // Each tick is posted one second after the previous one, so only one tick is pending at a
        // time. A tick lowers countdown, shows it, and either swaps the counter for the close
        // image at zero or schedules the next tick: 3 to 2 to 1 to 0 over three seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown = countdown - 1;
                counterText.setText(countdown + "");
                if (countdown <= 0) {
                    counterText.setVisibility(View.GONE);
                    closeImage.setVisibility(View.VISIBLE);
                } else {
                    startCountdown();
                }
            }
        }, 1000);
    }

    public void onClickWatchVideo(View view) {
        // Only onRewardEarned is handled, so the screen finishes with "rewardvideo" only after a
        // reward; closing the video without one leaves this screen open.
        ConsentManager.getInstance(this).showRewardedVideo(new RewardListener() {
            @Override
            public void onRewardEarned() {
                Intent intent = new Intent();
                intent.putExtra("purcaseType", "rewardvideo");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


}
