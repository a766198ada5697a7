/*
 * Hosts a CropImageView whose layout depends on the preset in the fragment arguments, loads the
 * source URI into it and hands cropped results back to the host activity. newInstance stores the
 * preset name in the arguments, and onAttach restores it and registers with
 * CropperLibMainActivity, which supplies the URI and listener before onViewCreated starts the
 * async load. Settings flow both ways through CropOptions: readCropOptions sends a snapshot of the
 * view's settings to the activity, and applyCropOptions pushes options back onto the view. A
 * finished crop, from the view's callback or from an activity result, ends in handleCropResult,
 * which stores the bitmap in the static croppedBitmap and notifies the listener.
 */
package com.km.cropperlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

import com.km.cropperlibrary.cropper.CropImage;
import com.km.cropperlibrary.cropper.CropImageView;

import com.km.picturequotes.R;

import cropperlib.CropResultListener;

public final class CropperFragment extends Fragment
        implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnGetCroppedImageCompleteListener {

    /**
     * Set in onViewCreated and null before then, so applyCropOptions, readCropOptions, cropImage
     * and rotateImage can only run once the view exists.
     */
    private CropImageView cropImageView;

    /** The preset type to show */
    private CropPreset preset;

    /** The image to set */
    private Uri sourceUri;

    /**
     * Called only after a successful crop, with no null check, so it must be set before any crop
     * finishes.
     */
    CropResultListener resultListener;
    /**
     * Static, so the result outlives this fragment and its activity; each successful crop
     * overwrites it, and it is the only place the image is kept because onCropResult carries no
     * data.
     */
    public static Bitmap croppedBitmap;

    /**
     * The preset is stored as its enum name under "DEMO_PRESET" because fragment arguments are
     * restored on recreation; onAttach converts it back with valueOf.
     */
    public static CropperFragment newInstance(CropPreset preset) {
        CropperFragment fragment = new CropperFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DEMO_PRESET", preset.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        // Throws if the arguments are missing or hold a name not in CropPreset, so the fragment
        // must be created through newInstance and hosted by CropperLibMainActivity.
        preset = CropPreset.valueOf(arguments.getString("DEMO_PRESET"));
        ((CropperLibMainActivity) activity).attachFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // CUSTOM reuses the rectangle layout. Every layout must contain a view with id
        // cropImageView, or onViewCreated cannot find it.
        switch (preset) {
            case RECT:
                return inflater.inflate(R.layout.fragment_main_rect, container, false);
            case CIRCULAR:
                return inflater.inflate(R.layout.fragment_main_oval, container, false);
            case CUSTOMIZED_OVERLAY:
                return inflater.inflate(R.layout.fragment_main_customized, container, false);
            case MIN_MAX_OVERRIDE:
                return inflater.inflate(R.layout.fragment_main_min_max, container, false);
            case SCALE_CENTER_INSIDE:
                return inflater.inflate(R.layout.fragment_main_scale_center, container, false);
            case CUSTOM:
                return inflater.inflate(R.layout.fragment_main_rect, container, false);
            default:
                throw new IllegalStateException("Unknown preset: " + preset);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this fragment as the listener once its view is torn down. The null check covers
        // a teardown that happens before onViewCreated ran.
        if (cropImageView != null) {
            cropImageView.setOnSetImageUriCompleteListener(null);
            cropImageView.setOnGetCroppedImageCompleteListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cropImageView = view.findViewById(R.id.cropImageView);

        // The listeners are registered before the async load starts, so its completion callback
        // cannot be missed. sourceUri was already supplied by attachFragment during onAttach.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnGetCroppedImageCompleteListener(this);
        cropImageView.setImageUriAsync(sourceUri);
        // Sends the view's layout-defined settings to the activity, which then applies its
        // intent-extra constraints on top of them.
        readCropOptions();
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A failed load only shows a toast; the view stays empty and the listener is not called.
        if (error != null) {
            Toast.makeText(getContext(), R.string.crop_error, Toast.LENGTH_LONG).show();
            error.printStackTrace();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        // The view's own crop delivers a bitmap, so the uri argument is null and handleCropResult
        // skips the decode step.
        handleCropResult(null, bitmap, error);
    }

    public void setResultListener(CropResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Writes every field of options to the view. aspectRatio must be non-null because both of its
     * parts are read.
     */
    public void applyCropOptions(CropOptions options) {
        cropImageView.setScaleType(options.scaleType);
        cropImageView.setCropShape(options.cropShape);
        cropImageView.setGuidelines(options.guidelines);
        cropImageView.setAspectRatio(options.aspectRatio.first, options.aspectRatio.second);
        cropImageView.setFixedAspectRatio(options.fixAspectRatio);
        cropImageView.setShowCropOverlay(options.showCropOverlay);
        cropImageView.setShowProgressBar(options.showProgressBar);
        cropImageView.setAutoZoomEnabled(options.autoZoomEnabled);
        cropImageView.setMaxZoom(options.maxZoom);
    }

    /**
     * Starts from the view's current state rather than from defaults, so the activity's later
     * changes alter only the fields it sets. getContext must be the CropperLibMainActivity host.
     */
    public void readCropOptions() {
        CropOptions options = new CropOptions();
        options.scaleType = cropImageView.getScaleType();
        options.cropShape = cropImageView.getCropShape();
        options.guidelines = cropImageView.getGuidelines();
        options.aspectRatio = cropImageView.getAspectRatio();
        options.fixAspectRatio = cropImageView.isFixedAspectRatio();
        options.showCropOverlay = cropImageView.isShowCropOverlay();
        options.showProgressBar = cropImageView.isShowProgressBar();
        options.autoZoomEnabled = cropImageView.isAutoZoomEnabled();
        options.maxZoom = cropImageView.getMaxZoom();

        ((CropperLibMainActivity) getContext()).loadCropOptions(options);
    }

    public void cropImage() {
        // Returns at once; the result arrives later through onCropImageComplete.
        cropImageView.getCroppedImageAsync();
    }

    public void rotateImage() {
        // Each call turns the image a further 90 degrees.
        cropImageView.rotateImage(90);
    }

    public void setSourceUri(Uri sourceUri) {
        // Only stores the URI. The image is loaded from it in onViewCreated, so a call made after
        // the view exists does not reload the image.
        this.sourceUri = sourceUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 203 is handled here. Its result carries a uri, which handleCropResult
        // decodes into a bitmap.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            handleCropResult(result.getUri(), null, result.getError());
        }
    }

    private void handleCropResult(Uri uri, Bitmap bitmap, Exception error) {
        // A result from the crop activity carries only the uri of the cropped image.
        if (error == null && uri != null) {
            // try-with-resources closes the stream. An IOException becomes the error and takes the
            // toast branch below.
            try (InputStream stream = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                error = e;
            }
        }
        if (error == null) {
            // The shape is read from the view when the result arrives: an OVAL region passes the
            // bitmap through CropImage.toOvalBitmap, and any other shape stores the bitmap as it
            // is.
            if(cropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
                croppedBitmap = CropImage.toOvalBitmap(bitmap);
            } else {
                croppedBitmap = bitmap;
            }
            // resultListener is set by the activity in attachFragment, on every attach.
            resultListener.onCropResult();
        }
        else
        {
            // Errors from either path end here; croppedBitmap keeps its previous value and the
            // listener is not called.
            Toast.makeText(getContext(), R.string.crop_error, Toast.LENGTH_LONG).show();
            error.printStackTrace();
        }
    }
}
