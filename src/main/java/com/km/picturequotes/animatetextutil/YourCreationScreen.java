/*
 * Shows the user's saved creations in a list fragment and opens a share screen for a chosen file.
 * onCreate sets up a toolbar with a back arrow, adds the list fragment only on a fresh start, and
 * may show an interstitial ad. A share request arriving through onShareRequested picks a share
 * activity by file extension. Each share intent carries the file both as a FileProvider content
 * Uri and as a raw path extra. The toolbar's back arrow and the system back button both go through
 * onBackPressed, so the same ad check runs before the screen closes.
 */
package com.km.picturequotes.animatetextutil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.km.picturequotes.R;

import java.io.File;

import ads.AdHelper;

import fragments.CreationListFragment;

import listeners.ShareActionListener;

public class YourCreationScreen extends AppCompatActivity implements ShareActionListener {

    private FragmentManager fragmentManager;
    private Toolbar toolbar;
    private CreationListFragment creationFragment;

    /**
     * Returns the text after the last dot, e.g. "quote.GIF" gives "GIF"; with no dot lastIndexOf
     * gives -1, so the whole name comes back.
     */
    private String getExtension(String filename) {

        return filename.substring(filename.lastIndexOf(".") + 1);
    }


    private void addCreationFragment() {
        creationFragment = new CreationListFragment();
        fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_layout_container, creationFragment);
        fragmentTransaction.commit();
    }

    /** The share screens show, share and delete through a content Uri of the file. */
    private Uri contentUri(String filePath) {
        // The authority is the package name plus ".FileProvider"; getUriForFile throws
        // IllegalArgumentException when the path is not under a directory that provider is
        // configured to serve.
        return FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", new File(filePath));
    }

    private void openGifShare(String filePath) {
        Intent intent = new Intent(this, GifShareActivity.class);
        intent.setData(contentUri(filePath));
        // The GIF screen reads the path under the same "videopath" key as the video screen, while
        // the image screen uses "imageUrl".
        intent.putExtra("videopath", filePath);
        startActivity(intent);
    }

    private void openVideoShare(String filePath) {
        Intent intent = new Intent(this, VideoShareActivity.class);
        intent.setData(contentUri(filePath));
        intent.putExtra("videopath", filePath);
        startActivity(intent);
    }

    @Override
    public void onShareRequested(String filePath) {
        // Matching ignores case, so "clip.MP4" opens the video screen; a name with no dot or any
        // other extension falls through to the image screen.
        if (getExtension(filePath).equalsIgnoreCase("mp4")) {
            openVideoShare(filePath);
            return;

        } else if (getExtension(filePath).equalsIgnoreCase("gif")) {
            openGifShare(filePath);
            return;
        } else {
            Intent intent = new Intent(this, ImageShareActivity.class);
            intent.setData(contentUri(filePath));
            intent.putExtra("imageUrl", filePath);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (AdHelper.isInterstitialReady(getApplication()))
            AdHelper.showInterstitial(this);
        // The ad is only requested here; super.onBackPressed still closes the screen right after.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_creation_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // After a recreation the fragment manager restores the list itself.
        if (savedInstanceState == null)
            addCreationFragment();

        if (AdHelper.isInterstitialReady(getApplication()))
            AdHelper.showInterstitial(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed so the up arrow gets the same ad check as the hardware
            // back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


}
