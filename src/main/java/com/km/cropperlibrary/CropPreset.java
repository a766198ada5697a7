/*
 * Names the crop screen variants; CropperFragment inflates a different layout for each constant.
 */
package com.km.cropperlibrary;

enum CropPreset {
    RECT,
    CIRCULAR,
    CUSTOMIZED_OVERLAY,
    MIN_MAX_OVERRIDE,
    SCALE_CENTER_INSIDE,
    CUSTOM,
}
