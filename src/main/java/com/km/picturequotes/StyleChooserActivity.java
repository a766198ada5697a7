/*
 * Shows a grid of quote frame templates and opens QuoteGridActivity with the tapped frame; it also
 * handles billing for results returned under request code 1000. onActivityResult turns the
 * "purcaseType" extra into a restore or a purchase launch on the BillingClient from setupBilling.
 * onPurchasesUpdated records the response and passes purchases to BillingHelper, and
 * onAcknowledgePurchaseResponse stores the purchase, disables ads and restarts this screen.
 * BillingHelper.activeScreen is shared state: acknowledgements are ignored unless it names this
 * class. A ready interstitial is shown on entry and on back.
 */
package com.km.picturequotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.billing.BillingHelper;

import ads.AdHelper;

import app.quotes.Bookmarks;

import adapter.GridAdapter;

import java.util.List;

public class StyleChooserActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    int defaultFrame = R.drawable.gridtemplate_two_photo_1;
    GridAdapter adapter;
    private Toolbar toolbar;
    /**
     * Read from the "type" extra with default 101; only 105 builds a grid adapter.
     */
    private int type;
    /**
     * onActivityResult acts only on results carrying this request code, 1000.
     */
    private final int requestCode = 1000;
    private BillingClient billingClient;
    GridView framesGrid;
    /**
     * Last response code from onPurchasesUpdated, passed together with the acknowledgement code to
     * BillingResultTask.
     */
    private int purchaseResponseCode;
    /**
     * Set when a successful update carries at least one purchase and never reset, so later
     * acknowledgements take the success branch even when their own code is not OK.
     */
    private boolean hasPurchases;

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Returns early unless setupBilling in this class was the last to set activeScreen.
        if (!BillingHelper.activeScreen.equals(StyleChooserActivity.class.getSimpleName())) return;

        final int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        // Success when the acknowledgement is OK or a purchase arrived earlier: BillingResultTask
        // gets both codes and true, the purchase flag is stored, ads are disabled and the activity
        // restarts itself.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || hasPurchases == true) {
            new BillingHelper.BillingResultTask(this, purchaseResponseCode, responseCode, true).execute();
            BillingHelper.setPurchaseActive(this, true);
            AdHelper.setAdsDisabled(true);
            Intent intent = new Intent(this, StyleChooserActivity.class);
            startActivity(intent);
            finish();
        } else {
            new BillingHelper.BillingResultTask(this, purchaseResponseCode, responseCode, false).execute();
        }

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BillingHelper.setPurchaseActive(this, true);
            AdHelper.setAdsDisabled(true);
            Intent intent = new Intent(this, StyleChooserActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Claims activeScreen and connects a BillingClient with this activity as purchases listener.
     * Both connection callbacks are empty, so nothing waits for setup before a purchase call or
     * reconnects after a disconnect.
     */
    public void setupBilling() {
        BillingHelper.activeScreen = StyleChooserActivity.class.getSimpleName();
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK, request code 1000 and a data intent; a missing "purcaseType" falls back
        // to the free-trial subscription id.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            try {
                String result = data.getStringExtra("purcaseType");
                if(result == null){
                    result = "quotes.subscription.freetrial";
                }
                // "photoeffects.restore" runs a restore; any other value, such as the free-trial
                // id, is passed to launchPurchase as the product.
                if(result.equals("photoeffects.restore")){
                    // A true result opens MainActivity and closes this screen; false leaves the
                    // screen as it is.
                    if(BillingHelper.restorePurchase(billingClient, this, this)){
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                else {
                    BillingHelper.launchPurchase(billingClient, this, result, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown first and normal back handling still runs afterwards, closing
        // the activity.
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one after the
        // content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_style_chooser);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.quotes_grid_title);
        type = getIntent().getIntExtra("type", 101);
        framesGrid = (GridView) findViewById(R.id.gridView_frames);


            // Type 105 uses Bookmarks.frames with the free-grid row layout in two columns.
            if (type == 105) {
                adapter = new GridAdapter(this, Bookmarks.frames, 5, R.layout.row_item_free_grids);
                framesGrid.setNumColumns(2);
            }

        framesGrid.setAdapter(adapter);
        framesGrid.setOnItemClickListener(this);
        setupBilling();

        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes Bookmarks.frames directly, matching the adapter built from the same
        // array; type 105 is passed on.
        intent.putExtra("frame", Bookmarks.frames[position]);
        intent.putExtra("type", 105);
        intent.setClass(this, QuoteGridActivity.class);
        startActivity(intent);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        // Returns false for every item, including home after onBackPressed has run.
        return false;
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf("KM", "onPurchasesUpdated: null BillingResult");
            return;
        }

        // Stored before the switch so a later acknowledgement can report it.
        purchaseResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        switch (purchaseResponseCode) {
            case BillingClient.BillingResponseCode.OK:
                // OK with a null list still calls handlePurchases, leaving the empty case to
                // BillingHelper; a non-empty list also sets hasPurchases.
                if (purchases == null) {
                    BillingHelper.handlePurchases(billingClient, null, this);
                } else {
                    if (purchases.size() > 0) {
                        hasPurchases = true;
                    }
                    BillingHelper.handlePurchases(billingClient, purchases, this);
                }
                break;
            // Other listed codes are only logged, and codes not listed are ignored.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Log.i("KM", "onPurchasesUpdated: The feature is not supported");
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("KM", "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user does not own this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("KM", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user already owns this item");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
