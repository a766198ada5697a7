package cropperlib;

/**
 * Told by CropperFragment once the cropped bitmap is in CropperFragment.croppedBitmap.
 */
public interface CropResultListener {

    void onCropResult();
}
