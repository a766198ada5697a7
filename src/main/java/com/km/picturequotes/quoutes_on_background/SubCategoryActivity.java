/*
 * Lists background photos either for a fixed category, through CategoryPhotosView, or for free
 * text, through a Flickr photo search. The search runs in FlickrSearchTask. parsePhotos turns the
 * JSON reply into Photo objects, and showPhotos puts them in the grid. Tapping a search result
 * starts PhotoDownloadTask, which saves the larger image to one PNG file in app storage and opens
 * StickerActivity with a FileProvider URI and the photo's page address. Picks made in
 * CategoryPhotosView come back through onPhotoSelected instead. The screen also connects a
 * BillingClient. Purchase requests return through onActivityResult, while purchase updates and
 * acknowledgements, filtered by BillingHelper.activeScreen, can restart the screen with ads
 * disabled.
 */
package com.km.picturequotes.quoutes_on_background;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.km.picturequotes.MainActivity;
import com.km.picturequotes.R;
import com.km.picturequotes.StickerActivity;

import app.pictures.CategoryPhotosView;
import app.quotes.AppStorage;

import app.billing.BillingHelper;

import ads.AdHelper;

import selection.PhotoSelectionListener;

import app.flickr.Photo;
import app.flickr.PhotoAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends AppCompatActivity implements PhotoSelectionListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    private GridView gridview;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private RelativeLayout searchBar;
    /**
     * Set when a search result is tapped and read when StickerActivity is opened as its "licence"
     * extra, including from onPhotoSelected, so it holds the last tapped search result.
     */
    private String photoPageUrl;
    private boolean isEmojiQuotes;
    private boolean isFamousQuotes;
    private boolean isFlickrSearch;
    private RelativeLayout remotePhotoLayout;
    private TextView messageView;
    String searchText;
    private ImageView searchButton;
    private TextView warningView;
    private EditText searchInput;
    private CategoryPhotosView photoLoader;
    /**
     * Kept from onPurchasesUpdated so that the later acknowledgement handler can pass both the
     * update code and the acknowledgement code to BillingResultTask.
     */
    private int billingResponseCode;
    /**
     * Turns true once an OK update carries at least one purchase and is never reset, which makes a
     * later failed acknowledgement still take the success path.
     */
    private boolean hasPurchases;
    /**
     * Replaced by each completed search; the grid click listener reads it by position, so it must
     * stay in step with the adapter shown.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private BillingClient billingClient;
    /**
     * Equals the literal 204 that onActivityResult checks for purchase results.
     */
    private final int purchaseRequestCode = 204;
    private final int fallbackRequestCode = 2001;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so that case counts
        // as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Runs after BillingHelper acknowledges a purchase. Success, or any earlier non-empty purchase
     * update, reports success, marks the purchase active, disables ads and restarts this screen;
     * otherwise only a failure result is reported.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        // Only handle responses for billing flows started from this screen
        if (!BillingHelper.activeScreen.equals(SubCategoryActivity.class.getSimpleName())) {
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        StringBuilder sb = new StringBuilder();
        sb.append("onAcknowledgePurchaseResponse: responseCode:");
        sb.append(responseCode);
        sb.append(",debugMessage");
        sb.append(debugMessage);
        // The failure branch needs both a non-OK code and no purchase seen yet; e.g. an ERROR
        // acknowledgement with hasPurchases true still goes to the success branch.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && !hasPurchases) {
            new BillingHelper.BillingResultTask(this, billingResponseCode, responseCode, false).execute();
        } else {
            new BillingHelper.BillingResultTask(this, billingResponseCode, responseCode, true).execute();
            BillingHelper.setPurchaseActive(this, true);
            AdHelper.setAdsDisabled(true);
            // The fresh instance gets no extras, so it starts in plain background mode with the
            // search bar shown, and this one is finished to avoid a stacked copy.
            startActivity(new Intent(this, SubCategoryActivity.class));
            finish();
        }
    }

    public void showPhotos(ArrayList<Photo> photos) {
        // A new adapter is built on each call and kept in photoAdapter, replacing whatever the
        // grid showed before.
        PhotoAdapter adapter = new PhotoAdapter(this, R.layout.flickrrow, photos);
        photoAdapter = adapter;
        gridview.setAdapter(adapter);
    }

    @Override
    public void onPhotoSelected(Uri mImageUri, String selectedPhotoPageUrl, boolean isAuthCheckReq) {
        Intent i = new Intent(this, StickerActivity.class);
        i.setData(mImageUri);
        i.putExtra("licence", this.photoPageUrl);
        i.putExtra("isFPQuotes", isFamousQuotes);
        i.putExtra("isEmojiQuotes", isEmojiQuotes);
        i.putExtra("quoteUrl", selectedPhotoPageUrl);
        startActivity(i);
    }

    /**
     * Every element must have farm, server, id, secret, owner and title strings. A single missing
     * key throws JSONException and the method returns null rather than a partial list.
     */
    public ArrayList<Photo> parsePhotos(JSONArray photoJsonObject) {

        ArrayList<Photo> photos = new ArrayList<Photo>();
        try {
            for (int outer = 0; outer < photoJsonObject.length(); outer++) {
                JSONObject photoJson = photoJsonObject.getJSONObject(outer);
                // Thumbnail and large image addresses built from the photo's farm, server, id and secret
                String imageURL = "https://farm" + photoJson.getString("farm") +
                        ".staticflickr.com/" + photoJson.getString("server") +
                        "/" + photoJson.getString("id")
                        + "_" + photoJson.getString("secret") + "_q.jpg";
                String largeURL = "https://farm" + photoJson.getString("farm") +
                        ".staticflickr.com/" + photoJson.getString("server") +
                        "/" + photoJson.getString("id")
                        + "_" + photoJson.getString("secret") + "_c.jpg";
                String id = photoJson.getString("id");
                String owner = photoJson.getString("owner");
                String title = photoJson.getString("title");
                Photo productItem = new Photo(title, imageURL, largeURL);
                productItem.setId(id);
                productItem.setOwner(owner);
                photos.add(productItem);
            }
            return photos;
        } catch (JSONException ex) {
            return null;
        }
    }

    public void setupBilling() {
        // The screen name must be set before any billing call, because
        // onAcknowledgePurchaseResponse compares against it.
        BillingHelper.activeScreen = SubCategoryActivity.class.getSimpleName();
        this.billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // Both connection callbacks are empty, so nothing here waits for setup or reconnects;
        // later launch and restore calls rely on BillingHelper's handling of the client state.
        this.billingClient.startConnection(new BillingClientStateListener() {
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
        // Only an OK result with request code 204 and a non-null intent is handled; everything
        // else is ignored.
        if (resultCode == RESULT_OK && requestCode == 204 && data != null) {
            try {
                // The extra key is read with the spelling "purcaseType"; when it is absent, the
                // free-trial subscription id is used.
                String purchaseType = data.getStringExtra("purcaseType");
                if (purchaseType == null) {
                    purchaseType = "quotes.subscription.freetrial";
                }
                StringBuilder sb = new StringBuilder();
                sb.append("Got Purchase result :");
                sb.append(purchaseType);

                // The restore path leaves for MainActivity only when restorePurchase returns true;
                // any other id starts a purchase flow for that id.
                if (purchaseType.equals("photoeffects.restore")) {
                    if (BillingHelper.restorePurchase(billingClient, this, this)) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                } else {
                    BillingHelper.launchPurchase(billingClient, this, purchaseType, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null result is logged and dropped before any field is changed.
        if (billingResult == null) {
            Log.wtf("KM", "onPurchasesUpdated: null BillingResult");
            return;
        }

        billingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        StringBuilder sb = new StringBuilder();
        sb.append("onPurchasesUpdated: responseCode:");
        sb.append(billingResponseCode);
        sb.append(",debugMessage");
        sb.append(debugMessage);

        switch (billingResponseCode) {
            case BillingClient.BillingResponseCode.OK:
                // An OK update with no purchase list still goes to handlePurchases, with null.
                if (purchases == null) {
                    BillingHelper.handlePurchases(billingClient, null, this);
                } else {
                    if (purchases.size() > 0) {
                        hasPurchases = true;
                    }
                    BillingHelper.handlePurchases(billingClient, purchases, this);
                }
                break;
            // The remaining listed codes are only logged, and codes not listed fall through the
            // switch with no effect.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("KM", "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("KM", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user does not own this item");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Log.i("KM", "onPurchasesUpdated: The feature is not supported");
                break;
        }
    }

    /**
     * The mode comes from the intent extras. With "isflicker" the "key" text is searched at once
     * if online; otherwise the key goes to CategoryPhotosView as a category. The famous-quotes and
     * emoji flags then replace the key with their own fixed category.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_activity_bg);
        this.toolbar = findViewById(R.id.memeMakerAction_bar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" +
                getString(R.string.title_add_quotes_on_background)
                + "</font>"));

        this.searchBar = findViewById(R.id.searchbar);
        this.remotePhotoLayout = findViewById(R.id.layout_remote_photo);
        this.gridview = this.remotePhotoLayout.findViewById(R.id.gridview_web_images);
        this.messageView = this.remotePhotoLayout.findViewById(R.id.textview_msg);
        this.photoLoader = new CategoryPhotosView(this, this.remotePhotoLayout, this);
        this.searchText = getIntent().getStringExtra("key");
        isEmojiQuotes = getIntent().getBooleanExtra("isEmojiQuotes", false);
        this.isFamousQuotes = getIntent().getBooleanExtra("isFPQuotes", false);
        this.isFlickrSearch = getIntent().getBooleanExtra("isflicker", false);
        if (isFlickrSearch) {
            if (isNetworkAvailable()) {
                new FlickrSearchTask().execute();
            } else {
                // Offline, only a toast appears, and the grid stays hidden.
                Toast.makeText(this, getString(R.string.msg_check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            this.messageView.setVisibility(View.VISIBLE);
            this.photoLoader.setCategory(this.searchText);
        }
        this.remotePhotoLayout.setVisibility(View.VISIBLE);
        // The grid stays hidden until a search completes, because FlickrSearchTask's onPostExecute
        // is what makes it visible.
        this.gridview.setVisibility(View.GONE);

        // The famous-quotes flag is checked first, so it wins when both flags are true, and
        // setCategory is called a second time with the fixed name.
        if (isFamousQuotes) {
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" +
                    getString(R.string.famous_quotes)
                    + "</font>"));
            hideSearchBar();
            this.searchText = "famouspeople";
            this.remotePhotoLayout.setVisibility(View.VISIBLE);
            this.photoLoader.setCategory(this.searchText);
        } else if (isEmojiQuotes) {
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" +
                    getString(R.string.emoji_quotes)
                    + "</font>"));
            hideSearchBar();
            this.searchText = "emoji";
            this.remotePhotoLayout.setVisibility(View.VISIBLE);
            this.photoLoader.setCategory(this.searchText);
        } else if (!isFamousQuotes && !isEmojiQuotes) {
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" +
                    getString(R.string.title_add_quotes_on_background)
                    + "</font>"));
            showSearchBar();
        }

        warningView = findViewById(R.id.textWarn2);
        searchInput = findViewById(R.id.txtViewSearch);
        searchButton = findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText = searchInput.getText().toString().trim();
                // After trim, an empty or blank input shows a prompt instead of starting a search.
                if (searchText != null && searchText.length() > 0) {
                    if (isNetworkAvailable()) {
                        new FlickrSearchTask().execute();
                    } else {
                        Toast.makeText(SubCategoryActivity.this, getString(R.string.msg_check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SubCategoryActivity.this, getString(R.string.msg_enter_some_text_for_search), Toast.LENGTH_SHORT).show();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    searchText = searchInput.getText().toString().trim();
                    if (isNetworkAvailable()) {
                        new FlickrSearchTask().execute();
                    } else {
                        Toast.makeText(SubCategoryActivity.this, getString(R.string.msg_check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the editor also run its default handling of the action.
                return false;
            }
        });
        // The search bar stays hidden in the two fixed-category modes and is shown otherwise,
        // matching the calls made earlier in this method.
        if (isFamousQuotes || isEmojiQuotes) {
            this.searchBar.setVisibility(View.GONE);
        } else {
            this.searchBar.setVisibility(View.VISIBLE);
        }
        // Billing is connected on every creation, including the restart done after a successful
        // acknowledgement.
        setupBilling();
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
    }

    private void showSearchBar() {
        this.searchBar.setVisibility(View.VISIBLE);
    }

    private void hideSearchBar() {
        this.searchBar.setVisibility(View.GONE);
    }

    /**
     * Calls super.onBackPressed directly, because this class's onBackPressed calls back into this
     * method and would otherwise loop.
     */
    public void onClickBack(View view) {
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The up arrow takes the same path as back: an ad if one is ready, then the default
            // back handling.
            onClickBack(null);
        }
        return false;
    }

    public void onBackPressed() {
        onClickBack(null);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * onPreExecute shows a searching dialog on the UI thread, doInBackground fetches the reply,
     * and onPostExecute dismisses the dialog and fills the grid. The query is read from the outer
     * searchText field when the background step runs.
     */
    public class FlickrSearchTask extends AsyncTask<Void, Void, Void> {
        JSONObject response;
        ProgressDialog loadingDialog;

        protected Void doInBackground(Void... params) {
            try {
                // The single-argument URLEncoder.encode uses the platform default charset. The
                // parameters ask for safe search and plain JSON without a callback wrapper, so the
                // body can go straight into JSONObject.
                URLConnection connection = new URL("https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&text=" + URLEncoder.encode(SubCategoryActivity.this.searchText) + "&safe_search=1&format=json&nojsoncallback=1&license=4%2C5%2C8").openConnection();
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Lines are joined without separators, which does not change how the JSON parses.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                System.out.println("Builder string => " + sb.toString());
                this.response = new JSONObject(sb.toString());
                return null;
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            if (this.response != null) {
                try {
                    JSONObject photoJsonObject = this.response.getJSONObject("photos");
                    JSONArray photoJson = photoJsonObject.getJSONArray("photo");
                    // Stored in the outer photos field so the click listener below reads the same
                    // list the adapter shows.
                    photos = parsePhotos(photoJson);
                    showPhotos(photos);

                    // An empty result hides the whole photo area and shows the warning text
                    // instead.
                    if (photoJson.length() == 0) {
                        remotePhotoLayout.setVisibility(View.GONE);
                        warningView.setVisibility(View.VISIBLE);
                    } else {
                        remotePhotoLayout.setVisibility(View.VISIBLE);
                        warningView.setVisibility(View.GONE);
                    }

                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The dialog goes in the outer progressDialog field so that
                            // PhotoDownloadTask can dismiss it when the download ends.
                            progressDialog = new ProgressDialog(SubCategoryActivity.this);
                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            progressDialog.setMessage(SubCategoryActivity.this.getString(R.string.msg_download_flickr_photo));
                            progressDialog.show();
                            PhotoDownloadTask fetcherTask = new PhotoDownloadTask();
                            photoPageUrl = "https://www.flickr.com/photos/" + photos.get(position).getOwner() + "/" + photos.get(position).getId() + "/";
                            fetcherTask.execute(new String[]{photos.get(position).getMediumUrl()});
                        }
                    });
                    gridview.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                } catch (JSONException e) {
                }
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            messageView.setVisibility(View.GONE);
            this.loadingDialog = ProgressDialog.show(SubCategoryActivity.this, "", SubCategoryActivity.this.getString(R.string.msg_searching_flickr));
        }
    }


    /**
     * Downloads one image, saves it to the path fixed in onPreExecute and opens it for editing.
     * Because the path never changes, each download overwrites the previous file.
     */
    private class PhotoDownloadTask extends AsyncTask<String, Void, String> {
        boolean isLandscape;
        String filePath = null;

        private PhotoDownloadTask() {
        }


        private void saveBitmap(Bitmap bitmap) throws FileNotFoundException {
            File imagePath = new File(this.filePath);
            // mkdirs creates the storage folder on first use; FileOutputStream fails if the folder
            // is still missing.
            imagePath.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        }

        protected String doInBackground(String... uri) {
            try {
                URL url = new URL(uri[0]);
                // decodeStream returns null for data it cannot decode, which leads to a null
                // result and the toast in onPostExecute.
                Bitmap bmp = BitmapFactory.decodeStream((InputStream) url.getContent());
                if (bmp != null) {
                    boolean landscape = true;
                    // A square image counts as portrait: width 500 and height 500 give false.
                    if (bmp.getWidth() <= bmp.getHeight()) {
                        landscape = false;
                    }
                    this.isLandscape = landscape;
                    saveBitmap(bmp);
                    return this.filePath;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String result) {
            try {
                // onPostExecute already runs on the UI thread, where runOnUiThread executes the
                // runnable at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A failed download, decoding or save opens nothing.
                        if (result == null) {
                            Toast.makeText(SubCategoryActivity.this, getString(R.string.msg_check_internet_connection), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getUriForFile needs the ".FileProvider" authority declared for this
                        // package.
                        Uri path = FileProvider.getUriForFile(SubCategoryActivity.this, getPackageName() + ".FileProvider", new File(PhotoDownloadTask.this.filePath));

                        Intent i = new Intent(SubCategoryActivity.this, StickerActivity.class);
                        i.setData(path);
                        i.putExtra("licence", photoPageUrl);
                        i.putExtra("isFPQuotes", isFamousQuotes);
                        i.putExtra("isEmojiQuotes", isEmojiQuotes);
                        i.putExtra("quoteUrl", "");
                        startActivity(i);
                        // Finishing this screen means back from StickerActivity does not return to
                        // the search results.
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The path is fixed on the UI thread before the background step, which needs it to
            // save the file.
            this.filePath = AppStorage.getInstance(SubCategoryActivity.this).folderPath + "/fbsource.png";
        }
    }
}
