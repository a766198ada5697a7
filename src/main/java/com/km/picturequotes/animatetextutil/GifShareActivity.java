/*
 * Shows a GIF handed over by Intent and lets the user share it to one of several apps, delete it,
 * or leave. onCreate reads a content Uri from the Intent data and a file path from the "videopath"
 * extra. The Uri is what every share Intent streams, and both values feed the delete dialog. Share
 * rows and menu items are shown or hidden by package lookups, and the rows are refreshed again in
 * onResume. Leaving through Home, Back or the close item shows an interstitial first when one is
 * loaded, while entering shows either that ad or an in-app review request, never both.
 */
package com.km.picturequotes.animatetextutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.km.picturequotes.R;

import java.io.File;
import java.util.List;

import ads.AdHelper;

import app.billing.BillingHelper;

import com.google.android.gms.tasks.Task;

import pl.droidsonroids.gif.GifImageView;

public class GifShareActivity extends AppCompatActivity {

    private GifImageView gifView;
    /**
     * File system path taken from the "videopath" extra. It may be null, and only the delete path
     * on releases before Q reads it.
     */
    private String gifPath;
    private Toolbar toolbar;



    /**
     * Fills a Point with the display's width and height, trying display.getSize first; the
     * NoSuchMethodError catch covers runtimes that lack that method. onCreate stores the result in
     * screenSize.
     */
    @Deprecated
    @SuppressLint("NewApi")
    private static Point getScreenSize(Display display) {
        Point screenSize = new Point();
        try {
            display.getSize(screenSize);
        } catch (NoSuchMethodError e) {
            // Fall back to the deprecated getters where getSize is missing
            //noinspection deprecation
            screenSize.x = display.getWidth();
            //noinspection deprecation
            screenSize.y = display.getHeight();
        }
        return screenSize;
    }


    private LinearLayout facebookLayout;
    private LinearLayout instagramLayout;
    private LinearLayout twitterLayout;
    private LinearLayout whatsappLayout;
    private LinearLayout snapchatLayout;

    private FloatingActionButton facebookButton;
    private FloatingActionButton instagramButton;
    private FloatingActionButton twitterButton;
    private FloatingActionButton whatsappButton;
    private FloatingActionButton snapchatButton;


    /**
     * Completion callback for the review flow. It takes no action, so the screen carries on the
     * same way whether or not a review was shown.
     */
    private static void onReviewFlowComplete(Task<Void> result) {
    }
    /**
     * Launches the review flow once the review request has succeeded.
     */

    private void launchReview(ReviewManager manager, Task<ReviewInfo> task) {
        // A failed review request is dropped silently: no review UI appears and nothing is
        // retried.
        if (task.isSuccessful()) {

            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(result -> {
                onReviewFlowComplete(result);
                // The flow has finished.
            });

        }
    }

    /**
     * Shared exit path for Home and Back. The interstitial is shown only when it is already
     * loaded, and finish runs either way, so leaving never waits for an ad to load.
     */
    private void exitWithAd() {
        if (AdHelper.isInterstitialReady(GifShareActivity.this.getApplication())) {
            AdHelper.showInterstitial(GifShareActivity.this);
        }
        finish();
    }

    /*
    * Update buttons where sharing is available
    *
    * */
    public void updateShareButtons() {
        // Each row is shown only when its app's package lookup succeeds. onCreate and onResume
        // both call this, so the rows follow apps that are installed or removed while the user is
        // away.
        if (isFacebookInstalled()) {
            facebookLayout.setVisibility(View.VISIBLE);
        } else facebookLayout.setVisibility(View.GONE);
        if (isInstagramInstalled()) {
            instagramLayout.setVisibility(View.GONE);
        } else instagramLayout.setVisibility(View.GONE);
        if (isTwitterInstalled()) {
            twitterLayout.setVisibility(View.VISIBLE);
        } else twitterLayout.setVisibility(View.GONE);

        // On releases above M (API 23), the WhatsApp row stays hidden whatever is installed; the
        // lookup only decides on M and below. The WhatsApp menu item in onCreateOptionsMenu has no
        // such version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            whatsappLayout.setVisibility(View.GONE);
        } else if (isWhatsappInstalled()) {
            whatsappLayout.setVisibility(View.VISIBLE);
        } else whatsappLayout.setVisibility(View.GONE);
        if (isSnapchatInstalled()) {
            snapchatLayout.setVisibility(View.VISIBLE);
        } else snapchatLayout.setVisibility(View.GONE);
    }

    /*
    * check Facebook installed
    *
    * */
    public Boolean isFacebookInstalled() {
        try {
            // Only whether the lookup throws matters: any Throwable, not only
            // NameNotFoundException, counts as not installed.
            getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /*
   * check installed
   *
   * */
    public Boolean isInstagramInstalled() {
        // Same lookup as isFacebookInstalled, so any Throwable from the PackageManager counts as
        // not installed.
        try {
            getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
    /*
   * check installed
   *
   * */
    public Boolean isSnapchatInstalled() {
        try {
            getPackageManager().getPackageInfo("com.snapchat.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
    /*
   * check installed
   *
   * */
    public Boolean isTwitterInstalled() {
        try {
            getPackageManager().getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
    /*
   * check installed
   *
   * */
    public Boolean isWhatsappInstalled() {
        try {
            getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Content Uri taken from the launching Intent's data. Every share method does nothing while it
     * is null, and the delete dialog removes it and notifies observers of it.
     */
    private Uri shareUri = null;

    /**
     * Asks for confirmation before deleting. The negative button has no listener, so it only
     * dismisses the dialog.
     */
    public void showDeleteDialog() {
        new AlertDialog.Builder(GifShareActivity.this, R.style.main_AlertDialogStyle)//alert dialog
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(getString(R.string.share_activity_delete_dialog_title))
                .setMessage(getString(R.string.share_activity_delete_dialog_delete_msg))
                .setPositiveButton(getString(R.string.share_activity_delete_dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        boolean deleted = false;
                        // From Q on, the row is removed through the content Uri. Earlier releases
                        // delete the file at gifPath and then its MediaStore row matched by DATA
                        // path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            deleted = (GifShareActivity.this.getApplicationContext().getContentResolver().delete(shareUri, null, null) > 0);
                        } else {
                            // file stays null when no path was passed. Then only the MediaStore
                            // delete below runs, and deleted stays false.
                            File file = null;
                            if (gifPath != null)
                                file = new File(gifPath);
                            if (file != null && file.exists()) {
                                deleted = file.delete();
                            }
                            // This row delete runs whatever the file delete returned, and its
                            // count is ignored; only the file delete decides deleted.
                            GifShareActivity.this.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{gifPath});
                        }
                        // Observers of shareUri are notified even when nothing was deleted. The
                        // screen only toasts and closes when deleted is true, so a failed delete
                        // leaves the dialog dismissed and the activity open.
                        GifShareActivity.this.getApplicationContext().getContentResolver().notifyChange(shareUri, null);
                        if (deleted) {
                            Toast.makeText(GifShareActivity.this, GifShareActivity.this.getString(R.string.delete_confirmation), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.share_activity_delete_dialog_no), null)
                .show();
    }

    /**
     * Builds an ACTION_SEND Intent that carries the GIF Uri and a promo text. It pins the Intent
     * to the first resolving activity whose package starts with com.facebook.katana or
     * com.facebook.orca.
     */
    public void shareToFacebook() {
        if (shareUri != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            // setType replaces the earlier value, so the Intent carries only image/gif, and
            // queryIntentActivities below matches on that type.
            shareIntent.setType("image/gif");
            // share_link is joined straight to the package name with no separator, so the resource
            // text must end where the package name is meant to follow.
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.shared_by_dexati) + " : " + getString(R.string.app_name) + " " + getString(R.string.share_link)
                            + getApplicationContext().getPackageName());

            PackageManager pm = getPackageManager();
            // The list is walked in the order the PackageManager returns it, and the first prefix
            // match wins. With no match, the Intent stays implicit and startActivity leaves the
            // choice of handler to the system.
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                    shareIntent.setPackage(app.activityInfo.packageName);
                    break;
                } else if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.orca")) {
                    shareIntent.setPackage(app.activityInfo.packageName);
                    break;
                }
            }

            startActivity(shareIntent);
        }

    }

    public void shareToInstagram() {
        if (shareUri != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.setType("image/gif");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.shared_by_dexati) + " : " + getString(R.string.app_name) + " " + getString(R.string.share_link)
                            + getApplicationContext().getPackageName());

            PackageManager pm = getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                // Only a package starting with com.instagram.android is pinned; any other result
                // leaves the Intent unpinned.
                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.instagram.android")) {
                    shareIntent.setPackage(app.activityInfo.packageName);
                    break;
                }
            }


            startActivity(shareIntent);
        }

    }

    public void shareToSnapchat() {
        if (shareUri != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);

            // setFlags replaces all flags, so calling it before addFlags keeps the read-permission
            // grant on the Intent.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("text/plain");
            shareIntent.setType("image/gif");

            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.shared_by_dexati) + " : " + getString(R.string.app_name) + " " + getString(R.string.share_link)
                            + getApplicationContext().getPackageName());


            PackageManager pm = getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                // The lookup lowercases each package name before the prefix test, so a match does
                // not depend on letter case.
                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.snapchat.android")) {
                    shareIntent.setPackage(app.activityInfo.packageName);
                    break;
                }
            }

            startActivity(shareIntent);
        }

    }

    public void shareToTwitter() {
        if (shareUri != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);

            // As in shareToSnapchat, the read grant is added after setFlags, so both flags stay
            // set.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("text/plain");
            shareIntent.setType("image/gif");

            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.shared_by_dexati) + " : " + getString(R.string.app_name) + " " + getString(R.string.share_link)
                            + getApplicationContext().getPackageName());


            PackageManager pm = getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                // First listed package starting with com.twitter.android receives the Intent;
                // otherwise it is sent implicit.
                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.twitter.android")) {
                    shareIntent.setPackage(app.activityInfo.packageName);
                    break;
                }
            }

            startActivity(shareIntent);
        }


    }

    public void shareToWhatsapp() {
        if (shareUri != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);


            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Only image/gif is set here, and that type is what queryIntentActivities filters on.
            shareIntent.setType("image/gif");

            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.shared_by_dexati) + " : " + getString(R.string.app_name) + " " + getString(R.string.share_link)
                            + getApplicationContext().getPackageName());


            PackageManager pm = getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                // startsWith also accepts any package whose name extends com.whatsapp. Whichever
                // of those is listed first is chosen.
                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.whatsapp")) {
                    shareIntent.setPackage(app.activityInfo.packageName);
                    break;
                }
            }

            startActivity(shareIntent);
        }
    }


    /**
     * Sends the same GIF and text with no package set, so the system offers the handler. Only this
     * share method catches exceptions; any Exception is printed and the screen stays open.
     */
    public void shareToAll() {
        if (shareUri != null) {
            try {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.shared_by_dexati) + " : " + getString(R.string.app_name) + " " + getString(R.string.share_link)
                                + getApplicationContext().getPackageName());
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);
                shareIntent.setType("image/gif");
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_share);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        gifView = (GifImageView) findViewById(R.id.drawingView);


        // screenSize is filled from the default display through getScreenSize.
        screenSize = getScreenSize(wm.getDefaultDisplay());
        toolbar = (Toolbar) findViewById(R.id.sticker_action_bar);


        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must come after it.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // The label is wrapped in a font tag, so Html.fromHtml renders the title in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.share_label) + "</font>"));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both inputs come from whoever launched the screen. The path arrives under "videopath"
        // and the Uri arrives as Intent data, and either may be absent.
        gifPath = getIntent().getStringExtra("videopath");
        shareUri = getIntent().getData();
        gifView.setImageURI(shareUri);
        facebookButton = (FloatingActionButton) findViewById(R.id.imgView_facebook);
        facebookLayout = (LinearLayout) findViewById(R.id.layout_facebook);
        instagramButton = (FloatingActionButton) findViewById(R.id.imgView_instagram);
        instagramLayout = (LinearLayout) findViewById(R.id.layout_instagram);
        twitterButton = (FloatingActionButton) findViewById(R.id.imgView_twitter);
        twitterLayout = (LinearLayout) findViewById(R.id.layout_twitter);
        whatsappButton = (FloatingActionButton) findViewById(R.id.imgView_whatsapp);
        whatsappLayout = (LinearLayout) findViewById(R.id.layout_whatsapp);
        snapchatButton = (FloatingActionButton) findViewById(R.id.imgView_snapchat);
        snapchatLayout = (LinearLayout) findViewById(R.id.layout_snapchat);




        // Ad-free users lose only the ad banner. The entry ad below is still gated only by
        // isInterstitialReady.
        if (BillingHelper.isPurchased(this)) {
            findViewById(R.id.ad_layout).setVisibility(View.GONE);
        }

        // Must run after all five layouts are looked up, because updateShareButtons sets the
        // visibility of each one.
        updateShareButtons();


        // Entry shows the interstitial when it is loaded. Otherwise it asks the Play review API
        // for a ReviewInfo, and launchReview starts the flow only if that request succeeded.
        if (AdHelper.isInterstitialReady(GifShareActivity.this.getApplication())) {
            AdHelper.showInterstitial(GifShareActivity.this);

        } else {

            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> launchReview(manager, task));
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each share item is visible exactly when its package lookup succeeds. These lookups run
        // when the menu is built, not on each resume as the layout rows do.
        getMenuInflater().inflate(R.menu.menu_share_screen, menu);
        if (menu != null) {
            {
                if (isFacebookInstalled()) {
                    menu.findItem(R.id.share_facebook).setVisible(true);
                } else menu.findItem(R.id.share_facebook).setVisible(false);
                if (isWhatsappInstalled()) {
                    menu.findItem(R.id.share_whatsapp).setVisible(true);
                } else menu.findItem(R.id.share_whatsapp).setVisible(false);
                if (isInstagramInstalled()) {
                    menu.findItem(R.id.share_insta).setVisible(true);
                } else menu.findItem(R.id.share_insta).setVisible(false);
                if (isSnapchatInstalled()) {
                    menu.findItem(R.id.share_snap).setVisible(true);
                } else menu.findItem(R.id.share_snap).setVisible(false);
                if (isTwitterInstalled()) {
                    menu.findItem(R.id.share_twitter).setVisible(true);
                } else menu.findItem(R.id.share_twitter).setVisible(false);

            }
        }

        return true;
    }

    private Point screenSize;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu items route to the same share methods as the on-screen buttons; action_close
        // repeats exitWithAd's steps inline.
        switch ((item.getItemId())) {
            case R.id.action_close: {
                if (AdHelper.isInterstitialReady(GifShareActivity.this.getApplication())) {
                    AdHelper.showInterstitial(GifShareActivity.this);
                }
                finish();
                break;
            }
            // Deletion only happens after confirmation in showDeleteDialog.
            case R.id.action_delete: {
                showDeleteDialog();
                break;
            }
            case android.R.id.home: {
                exitWithAd();
                break;
            }
            case R.id.share_whatsapp: {
                shareToWhatsapp();
                break;
            }
            case R.id.share_facebook: {
                shareToFacebook();
                break;
            }
            case R.id.share_twitter: {
                shareToTwitter();
                break;
            }
            case R.id.share_insta: {
                shareToInstagram();
                break;
            }
            case R.id.share_snap: {
                shareToSnapchat();
                break;
            }

            case R.id.share_all: {
                shareToAll();
                break;
            }
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume right after onCreate repeats the lookups. Later resumes pick up apps
        // installed or removed while the screen was hidden.
        updateShareButtons();
    }


    /**
     * Maps each floating button id to its share method. imgView_share goes to the unpinned
     * shareToAll, and any other id is ignored.
     */
    public void onShareClick(View v) {


        switch (v.getId()) {
            case R.id.imgView_whatsapp: {
                shareToWhatsapp();

                break;
            }

            case R.id.imgView_facebook: {
                shareToFacebook();

                break;
            }
            case R.id.imgView_instagram: {
                shareToInstagram();

                break;
            }
            case R.id.imgView_twitter: {
                shareToTwitter();

                break;
            }
            case R.id.imgView_snapchat: {
                shareToSnapchat();

                break;
            }
            case R.id.imgView_share: {
                shareToAll();
                break;
            }

            default:
                break;
        }


    }


    @Override
    public void onBackPressed() {
        // Back does not call super; instead, exitWithAd's finish ends the activity after the
        // optional ad.
        exitWithAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
