package com.km.cropperlibrary;

import android.util.Pair;

import com.km.cropperlibrary.cropper.CropImageView;

/**
 * A snapshot of a CropImageView's settings, read off the view by CropperFragment.readCropOptions,
 * changed by CropperLibMainActivity and put back with CropperFragment.applyCropOptions.
 */
final class CropOptions {

    CropImageView.ScaleType scaleType = CropImageView.ScaleType.FIT_CENTER;
    CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
    boolean fixAspectRatio;
    boolean showCropOverlay = true;
    boolean showProgressBar = true;
    boolean autoZoomEnabled = true;
    int maxZoom = 4;
}
