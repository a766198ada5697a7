/*
 * Runs a meme editor around a StickerViewMeme: a default image is loaded after first layout,
 * photos come from a gallery pick followed by a crop, stickers come from a StickerFragment panel,
 * and top and bottom texts come from a dialog. Saving is gated by a purchase check. Users who have
 * not purchased go to InAppPurchaseOptionsActivity, whose result either saves at once or launches
 * a billing flow. Its updates arrive in onPurchasesUpdated, which records the response code and
 * hasPurchases, and onAcknowledgePurchaseResponse then saves on success. The request-code
 * constants route every returned result through onActivityResult.
 */
package com.km.picturequotes.mememaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.km.cropperlibrary.CropperFragment;
import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.inapppurchase.InAppPurchaseOptionsActivity;
import com.km.picturequotes.R;

import java.util.List;

import ads.AdHelper;
import app.billing.BillingHelper;
import helpers.PermissionHelper;
import fragments.StickerFragment;
import sticker.ResourceIds;
import app.quotes.SaveImageTask;

public class MemeMakerActivity extends AppCompatActivity implements StickerFragment.StickerFragmentListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    private static final String TAG = "MemeMakerActivity";
    /**
     * Request codes that tell gallery, crop and purchase results apart in onActivityResult.
     */
    private final int pickImageRequest = 1;
    private final int cropRequest = 2;
    private final int purchaseRequest = 104;
    private FragmentManager fragmentManager;
    private StickerFragment stickerFragment;
    private Toolbar toolbar;
    private StickerViewMeme stickerView;
    private Point screenSize;
    /**
     * Becomes true only when an OK update carried at least one purchase and is never reset here;
     * it lets an acknowledgement with a non-OK code still count as success.
     */
    private boolean hasPurchases;
    /**
     * Response code of the latest onPurchasesUpdated, forwarded to BillingResultTask together with
     * the acknowledgement's own code.
     */
    private int billingResponseCode;
    private BillingClient billingClient;
    /**
     * Last confirmed texts, kept so that reopening the dialog prefills them.
     */
    private String topText;
    private String bottomText;

    @Deprecated
    @SuppressLint("NewApi")
    private static Point getScreenSize(Display display) {
        Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * One StickerFragment instance is created here and reused by every show and hide, so this must
     * run before any click or back handling touches stickerFragment.
     */
    private void initFragments() {

        fragmentManager = getSupportFragmentManager();
        stickerFragment = StickerFragment.newInstance();

    }


    /**
     * Removes the panel only if it is attached, so removing a fragment that was never added is
     * avoided.
     */
    private void hideStickerFragment() {
        if (stickerFragment.isAdded()) {
            removeFragment(stickerFragment, android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * The animations are set before remove so they apply to the removal.
     */
    private void removeFragment(Fragment fragment, int startAnimation, int exitAnimation) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(startAnimation, exitAnimation);
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * replace swaps out whatever fragment sits in resId; with addToBackStack false, as used here,
     * the back key is left to onBackPressed.
     */
    private void addFragment(int resId, Fragment fragment, Boolean addToBackStack) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(resId, fragment);
        if (addToBackStack)
            ft.addToBackStack(null);
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.commit();

    }

    /**
     * Users who have not purchased are sent to the options screen with the save flag, and its
     * answer returns under purchaseRequest; purchased users save at once.
     */
    private void saveOrPurchase() {

        if (!BillingHelper.isPurchased(this)) {
            Intent intent = new Intent(this, InAppPurchaseOptionsActivity.class);
            intent.putExtra(InAppPurchaseOptionsActivity.SAVE_KEY_EXTRA, true);
            startActivityForResult(intent, purchaseRequest);
        } else {
            saveMeme();
        }


    }

    /**
     * The interstitial is optional; the activity finishes whether or not an ad was shown.
     */
    private void finishWithAds() {
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
        finish();
    }

    /**
     * Flags the view as saved before taking the final bitmap; onActivityResult clears the flag
     * when a new image arrives. SaveImageTask then works on that bitmap.
     */
    private void saveMeme() {
        stickerView.setSaved(true);
        Bitmap bitmap = stickerView.getFinalBitmap();

        new SaveImageTask(this, bitmap).execute();
    }

    /**
     * Answers only while this screen is BillingHelper.activeScreen, set in initBilling. It counts
     * as success when the response is OK or onPurchasesUpdated saw a non-empty purchase list; then
     * the user is marked subscribed and the meme saved. billingResponseCode is the code kept from
     * the last onPurchasesUpdated.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult)
    {
        if (!BillingHelper.activeScreen.equals(MemeMakerActivity.class.getSimpleName())) {
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        // Failure needs both a non-OK code and no purchase seen. Example: an error code after an
        // update that listed one purchase still takes the success branch and saves.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && !hasPurchases) {
            new BillingHelper.BillingResultTask(this, billingResponseCode, responseCode, false).execute();
        } else {
            new BillingHelper.BillingResultTask(this, billingResponseCode, responseCode, true).execute();
            BillingHelper.setPurchaseActive(this, true);
            saveMeme();
        }

    }

    /**
     * Builds a client with pending purchases enabled and this activity as the purchase listener.
     * The connection starts asynchronously, and its setup and disconnect callbacks do nothing.
     */
    public void initBilling() {
        // Claims the shared activeScreen so acknowledgement callbacks are handled by this
        // activity.
        BillingHelper.activeScreen = MemeMakerActivity.class.getSimpleName();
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

    /**
     * Only non-blank stored texts are prefilled. Yes copies both fields into topText and
     * bottomText, empty ones included, and passes them to the view; No closes the dialog and
     * discards the edits.
     */
    public void showTextDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        final EditText topEditText = (EditText) dialog.findViewById(R.id.editTextTop);
        final EditText bottomEditText = (EditText) dialog.findViewById(R.id.editTextBottom);

        if (topText != null && topText.trim().length() > 0) {
            topEditText.setText(topText);
        }
        if (bottomText != null && bottomText.trim().length() > 0) {
            bottomEditText.setText(bottomText);
        }
        // set the custom dialog buttons
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topText = topEditText.getText().toString();
                bottomText = bottomEditText.getText().toString();
                stickerView.setTexts(topText, bottomText);
                dialog.dismiss();

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any OK result carrying a data URI clears the saved flag. A gallery pick is forwarded to
        // the cropper with a 480 by 480 aspect and themed icons, and the crop returns under
        // cropRequest.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            stickerView.setSaved(false);

            if (requestCode == pickImageRequest) {

                Intent intent = new Intent(this, CropperLibMainActivity.class);
                intent.putExtra("IS_LANDSCAPE", false);
                intent.putExtra("ASPECT_WIDTH", 480);
                intent.putExtra("ASPECT_HEIGHT", 480);
                intent.putExtra("icon for back button", R.drawable.ic_arrow_back_black_24dp);
                intent.putExtra("icon for shape rotate", R.drawable.ic_crop_rotate);
                intent.putExtra("top bar background", getResources().getColor(R.color.colorPrimary));
                intent.setData(data.getData());
                startActivityForResult(intent, cropRequest);
            }


        }

        // The crop result is read from the static CropperFragment.croppedBitmap rather than from
        // the intent, so this check does not require data.
        if (resultCode == Activity.RESULT_OK && requestCode == cropRequest) {
            Bitmap croppedBmp = CropperFragment.croppedBitmap;
            if (croppedBmp != null) {
                stickerView.setImage(croppedBmp, true);
                stickerView.invalidate();
            }
        }


        if (resultCode == RESULT_OK && requestCode == purchaseRequest && data != null) {
            // When the type is missing, the default monthly subscription product id is used.
            String purchaseType = data.getStringExtra("purcaseType");
            if (purchaseType == null) {
                purchaseType = "quotes.subscription.monthly01";
            }


            // "rewardvideo" saves straight away without billing; any other type starts a billing
            // purchase with this activity as the listener.
            if (purchaseType.equals("rewardvideo")) {
                saveMeme();
            } else {
                BillingHelper.launchPurchase(billingClient, this, purchaseType, this);
            }

        }

        // super runs for every request code, which lets FragmentActivity forward results to its
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onBackPressed() {

        // While the sticker fragment shows, back closes it instead of leaving the screen.
        if (stickerFragment.isVisible()) {
            removeFragment(stickerFragment, android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            if (AdHelper.isInterstitialReady(getApplication())) {
                AdHelper.showInterstitial(this);
            }
            super.onBackPressed();
            finishWithAds();
        }

    }

    /**
     * Routes toolbar icons by view id. The text and gallery actions hide the sticker panel first,
     * and the sticker icon toggles it.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewAddText:
                hideStickerFragment();
                showTextDialog();

                break;
            case R.id.imageViewAddMeme:
                if (stickerFragment.isAdded()) {
                    removeFragment(stickerFragment, android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    addFragment(R.id.layout_fragment, stickerFragment, false);
                }

                break;

            case R.id.imageViewGallery:
                hideStickerFragment();

                if (PermissionHelper.isAppInstalled(getApplicationContext(), "com.google.android.apps.photos")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setPackage("com.google.android.apps.photos");
                    intent.setType("image/*");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, pickImageRequest);
                    }
                } else {

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, pickImageRequest);
                    }

                }


                break;


            default:
                break;
        }
    }

    /**
     * initFragments runs before any handler can touch stickerFragment. initBilling runs at
     * creation so billingClient exists before a purchase is launched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meme_maker);
        toolbar = findViewById(R.id.memeMakerAction_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.meme_maker));
        screenSize = getScreenSize(((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay());
        stickerView = (StickerViewMeme) findViewById(R.id.stickerViewMeme);
        initFragments();
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the default image is loaded a single
                // time, after the view has been laid out.
                stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.meme1);
                stickerView.setImage(bitmap, false);

            }
        });

        initBilling();

        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_quote_maker, menu);
        return true;

    }

    /**
     * Save goes through the purchase check and home behaves like back; every case returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            saveOrPurchase();
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        return false;
    }

    /**
     * A null result is logged and ignored. Otherwise the code is stored for the later
     * acknowledgement, and on OK the list, null or not, is passed to BillingHelper.handlePurchases
     * with this activity as listener. The other listed codes are only logged, and unlisted codes
     * are ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases)
    {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        billingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        switch (billingResponseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    BillingHelper.handlePurchases(billingClient, null, this);
                } else {
                    if (purchases.size() > 0) {
                        hasPurchases = true;
                    }
                    BillingHelper.handlePurchases(billingClient, purchases, this);
                }

                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user does not own this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Log.i(TAG, "onPurchasesUpdated: The feature is not supported");
                break;
        }
    }

    @Override
    public void onStickerSelected(int index) {

        // index points into ResourceIds.resourceIds; a value outside the array throws.
        Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.resourceIds[index]);
        // Passes false, as the default image does, while cropped photos pass true.
        stickerView.setImage(stickerBitmap,false);


    }

    /**
     * Closing the panel and pressing its back button both go through onBackPressed, which removes
     * the panel while it is visible.
     */
    @Override
    public void onCloseClicked() {
        onBackPressed();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }
}
