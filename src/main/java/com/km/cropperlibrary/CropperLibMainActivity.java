/*
 * Runs the cropping screen: it reads styling, title, orientation and crop constraints from its
 * launch intent, adds a CropperFragment, and forwards toolbar clicks to that fragment. The
 * fragment calls back into attachFragment on attach to receive the image URI and the listener. It
 * also calls loadCropOptions with the view's current settings, where intent extras for ratio and
 * shape are applied and the ratio bar or shape buttons are hidden. cropOptions is the shared state
 * that each click edits and then reapplies in full. A successful crop ends in onCropResult, which
 * returns RESULT_OK and finishes.
 */
package com.km.cropperlibrary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import ads.AdHelper;

import com.km.cropperlibrary.cropper.CropImage;
import com.km.cropperlibrary.cropper.CropImageView;

import com.km.picturequotes.R;

import cropperlib.CropResultListener;

public class CropperLibMainActivity extends AppCompatActivity implements CropResultListener {

    /**
     * Assigned only in attachFragment, so every method that uses it relies on the fragment having
     * attached; onPostCreate is the first such caller.
     */
    private CropperFragment    fragment;
    private Uri                imageUri;
    private ImageView          rectangleShapeButton;
    private ImageView          ovalShapeButton;
    private ImageView          rotateButton;
    /**
     * Read from intent extras in loadCropOptions. When both are true, the rectangle branch wins.
     */
    private boolean            rectShape;
    private boolean            ovalShape;
    private String             ratioName;
    private int                rectangleIconRes;
    private int                ovalIconRes;
    private int                rotateIconRes;
    private int                shapeBackgroundRes;
    private int                backIconRes;

    private String             title;
    private TextView           titleView;
    private ImageView          backButton;
    private TextView           doneButton;

    private int topBarColor;
    RelativeLayout          topBarLayout;

    /**
     * Replaced by the fragment's snapshot in loadCropOptions. Later clicks change this same object
     * and reapply all of it, so shape and ratio choices add up.
     */
    private CropOptions cropOptions = new CropOptions();

    private void addCropFragment(CropPreset preset) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CropperFragment cropperFragment = CropperFragment.newInstance(preset);
        cropperFragment.setResultListener(this);
        // replace leaves only this fragment in container1. commit is asynchronous, so the fragment
        // attaches after this method returns.
        fragmentManager.beginTransaction().replace(R.id.container1, cropperFragment).commit();
    }

    /**
     * The defaults of 1 mean no ratio was requested. loadCropOptions overwrites both from the
     * ASPECT_WIDTH and ASPECT_HEIGHT extras.
     */
    private int aspectWidth = 1;
    private int aspectHeight = 1;

    /**
     * Clears the highlight on all five ratio labels so that onClick can mark only the one tapped.
     */
    private void resetRatioButtons() {
        findViewById(R.id.textview_onebyone).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textview_foutbythree).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textview_free_size).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textview_sixtinbynine).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textview_ninebysixtin).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is requested before setContentView inflates the layout.
        if(getIntent().getBooleanExtra("IS_LANDSCAPE", false)) {
            setLandscape(this);
        }
        setContentView(R.layout.cropper_activity);
        imageUri = getIntent().getData();
        // Each drawable, color and the title can be overridden by an intent extra; the library's
        // own resources are the fallbacks.
        rectangleIconRes = getIntent().getIntExtra("icon for shape rectangle", R.drawable.ic_reactangle);
        ovalIconRes = getIntent().getIntExtra("icon for shape oval", R.drawable.ic_oval);
        rotateIconRes = getIntent().getIntExtra("icon for shape rotate", R.drawable.ic_rotate);
        shapeBackgroundRes = getIntent().getIntExtra("background color for shape", R.drawable.cropper_lib_selector_main_button);
        backIconRes = getIntent().getIntExtra("icon for back button", R.drawable.cropper_lib_ic_back);
        title = getIntent().getStringExtra("title name");
        topBarColor = getIntent().getIntExtra("top bar background", getResources().getColor(R.color.uppar_background));
        // Skipped on recreation so that a second fragment is not added on top of the restored one.
        if (savedInstanceState == null) {
            addCropFragment(CropPreset.CUSTOM);
        }
//      Buttons initialize here
        titleView = findViewById(R.id.txtTitle);
        rectangleShapeButton = findViewById(R.id.imgView_shape_rectangle);
        ovalShapeButton = findViewById(R.id.imgView_oval);
        rotateButton = findViewById(R.id.imgView_rotate);
        backButton = findViewById(R.id.btn_back);
        doneButton = findViewById(R.id.btn_done);
        topBarLayout = findViewById(R.id.topbar_container);

//      Set background here
        topBarLayout.setBackgroundColor(topBarColor);
        rectangleShapeButton.setBackgroundResource(shapeBackgroundRes);
        rectangleShapeButton.setImageResource(rectangleIconRes);
        ovalShapeButton.setBackgroundResource(shapeBackgroundRes);
        ovalShapeButton.setImageResource(ovalIconRes);
        rotateButton.setImageResource(rotateIconRes);
        backButton.setImageResource(backIconRes);
        if(title != null) {
            titleView.setText(title);
        }
        // An interstitial is shown on entry only when AdHelper reports one ready.
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(CropperLibMainActivity.this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // fragment must already be attached, or this throws. This repeats the option pass that the
        // fragment's onViewCreated also triggers.
        fragment.readCropOptions();
    }

    /**
     * Called from CropperFragment.onAttach, also for a fragment the FragmentManager restores after
     * recreation, so the listener is set here too. imageUri is read in onCreate before the
     * fragment is added, so the fragment has its URI before onViewCreated loads it.
     */
    public void attachFragment(CropperFragment cropperFragment) {
        fragment = cropperFragment;
        fragment.setSourceUri(imageUri);
        fragment.setResultListener(this);
    }

    /**
     * Takes the view's settings as the base and layers the intent extras over them. Each branch
     * that changes an option calls applyCropOptions itself.
     */
    public void loadCropOptions(CropOptions options) {
        cropOptions = options;
        aspectWidth = getIntent().getIntExtra("ASPECT_WIDTH", 1);
        aspectHeight = getIntent().getIntExtra("ASPECT_HEIGHT", 1);

        // Both values must differ from 1. Extras of 16 and 9 set a 16:9 ratio and hide the ratio
        // bar, while 1 and 1 (the defaults) or 1 and 2 fall through to the named-ratio extra.
        if (aspectWidth != 1 && aspectHeight != 1) {
            findViewById(R.id.layout_ratio).setVisibility(View.GONE);
            cropOptions.fixAspectRatio = true;
            cropOptions.aspectRatio = new Pair<>(aspectWidth, aspectHeight);
            fragment.applyCropOptions(cropOptions);
        } else {
            ratioName = getIntent().getStringExtra("extra_cropper_ratio");
            if (ratioName != null) {
                findViewById(R.id.layout_ratio).setVisibility(View.GONE);
                cropOptions.fixAspectRatio = true;
                // FREE unlocks the ratio. An unlisted name keeps fixAspectRatio true with whatever
                // ratio the view already had.
                switch (ratioName) {
                    case "1:1":
                        cropOptions.aspectRatio = new Pair<>(1, 1);
                        break;

                    case "4:3":
                        cropOptions.aspectRatio = new Pair<>(4, 3);
                        break;

                    case "FREE":
                        cropOptions.fixAspectRatio = false;
                        break;

                    case "9:16":
                        cropOptions.aspectRatio = new Pair<>(9, 16);
                        break;

                    case "16:9":
                        cropOptions.aspectRatio = new Pair<>(16, 9);
                        break;
                }
                fragment.applyCropOptions(cropOptions);
            }
        }

        rectShape = getIntent().getBooleanExtra("extra_cropper_rect", false);
        ovalShape = getIntent().getBooleanExtra("extra_cropper_oval", false);
        // Only the requested shape button stays visible. The oval case also switches the crop
        // shape, while the rectangle case keeps the view's current shape. With neither extra set,
        // both buttons are hidden.
        if(rectShape) {
            findViewById(R.id.imgView_shape_rectangle).setVisibility(View.VISIBLE);
            findViewById(R.id.imgView_oval).setVisibility(View.GONE);
        } else if(ovalShape) {
            findViewById(R.id.imgView_shape_rectangle).setVisibility(View.GONE);
            findViewById(R.id.imgView_oval).setVisibility(View.VISIBLE);
            cropOptions.cropShape = CropImageView.CropShape.OVAL;
            fragment.applyCropOptions(cropOptions);
        } else {
            findViewById(R.id.imgView_shape_rectangle).setVisibility(View.GONE);
            findViewById(R.id.imgView_oval).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCropResult() {
        // No data intent is attached; the image is left in CropperFragment.croppedBitmap.
        setResult(RESULT_OK);
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked URI that needs storage permission is held in imageUri until the permission
        // result for code 201 arrives; otherwise it goes to the fragment at once.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    this.imageUri = imageUri;
                    requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                } else {
                    // setSourceUri only stores the URI; the load happens when the fragment's view
                    // is created.
                    fragment.setSourceUri(imageUri);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant restarts the image picker; a refusal only shows a toast.
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, getString(R.string.cancelling_required_permission_are_not_granted), Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == 201) {
            // Uses the URI held back in onActivityResult; a null URI is treated like a refusal.
            if (imageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fragment.setSourceUri(imageUri);
            } else {
                Toast.makeText(this, getString(R.string.cancelling_required_permission_are_not_granted), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(CropperLibMainActivity.this);
        }
        super.onBackPressed();
    }

    /**
     * One handler for the five ratio labels. Every tap clears all highlights and sets
     * fixAspectRatio to true, then the matching label sets its own ratio or, for free size,
     * unlocks it. An id that matches no label still reapplies cropOptions with fixAspectRatio set
     * to true.
     */
    public void onClick(View view) {
        int id = view.getId();

        resetRatioButtons();
        cropOptions.fixAspectRatio = true;
        if (id == R.id.textview_onebyone)  {
            findViewById(R.id.textview_onebyone).setBackgroundResource(R.drawable.bg_roundrect);
            cropOptions.aspectRatio = new Pair<>(1, 1);
        } else if (id == R.id.textview_foutbythree) {
            findViewById(R.id.textview_foutbythree).setBackgroundResource(R.drawable.bg_roundrect);
            cropOptions.aspectRatio = new Pair<>(4, 3);
        } else if (id == R.id.textview_free_size) {
            findViewById(R.id.textview_free_size).setBackgroundResource(R.drawable.bg_roundrect);
            cropOptions.fixAspectRatio = false;
        } else if (id == R.id.textview_sixtinbynine) {
            findViewById(R.id.textview_sixtinbynine).setBackgroundResource(R.drawable.bg_roundrect);
            cropOptions.aspectRatio = new Pair<>(16, 9);
        } else if (id == R.id.textview_ninebysixtin) {
            findViewById(R.id.textview_ninebysixtin).setBackgroundResource(R.drawable.bg_roundrect);
            cropOptions.aspectRatio = new Pair<>(9, 16);
        }

        fragment.applyCropOptions(cropOptions);
    }

    public void onClickCropDone(View view) {
        // The crop runs asynchronously and reaches onCropResult through the fragment.
        fragment.cropImage();
    }

    /**
     * Shows a ready interstitial, as onBackPressed does, before closing.
     */
    public void onClickBackButton(View view) {
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(CropperLibMainActivity.this);
        }
        finish();
        // finish takes effect later. Calling onDestroyView directly detaches the crop view's
        // listeners right away.
        fragment.onDestroyView();
    }

    public void onClickRotate(View view) {
        fragment.rotateImage();
    }

    public void onClickShapeRectangle(View view) {
        // Only the shape changes; the ratio and the other options in cropOptions are reapplied as
        // they are.
        cropOptions.cropShape = CropImageView.CropShape.RECTANGLE;
        fragment.applyCropOptions(cropOptions);
    }

    public void onClickShapeOval(View view) {
        cropOptions.cropShape = CropImageView.CropShape.OVAL;
        fragment.applyCropOptions(cropOptions);
    }

    /**
     * Requests a landscape-only orientation. onCreate calls it before setContentView when the
     * IS_LANDSCAPE extra is true.
     */
    public static void setLandscape(Activity activity){
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

}
