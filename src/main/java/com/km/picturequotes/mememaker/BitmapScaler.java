/*
 * Resizes a bitmap into a new ARGB_8888 bitmap whose size depends on the scale mode. scaleBitmap
 * asks computeSrcRect which part of the source to read and computeDstRect which area to fill, then
 * draws one into the other with bitmap filtering. CROP reads a centred slice of the source that
 * has the target's aspect ratio and fills the whole target size. FIT reads the whole source and
 * fills only the largest rectangle of the source's aspect that fits the target.
 */
package com.km.picturequotes.mememaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {

    /**
     * The result is exactly as large as the destination rect, so in FIT mode it can be smaller
     * than requested on one axis. Both requested sizes must be positive: a zero height gives a 0x0
     * rect, which Bitmap.createBitmap rejects.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int previewImageWidth, int previewImageHeight, ScaleMode scaleMode) {
        Rect srcRect = computeSrcRect(bitmap.getWidth(), bitmap.getHeight(), previewImageWidth, previewImageHeight, scaleMode);
        Rect dstRect = computeDstRect(bitmap.getWidth(), bitmap.getHeight(), previewImageWidth, previewImageHeight, scaleMode);

        Bitmap newBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);

        c.drawBitmap(bitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));

         return newBitmap;
    }

    public enum ScaleMode {
        CROP,
        FIT
    }

    public static Rect computeSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        int srcLeft = 0;
        int srcTop = 0;
        int srcRight = srcWidth;
        int srcBottom = srcHeight;
        if (scaleMode == ScaleMode.CROP) {
            float srcAspect = (float)srcWidth / (float)srcHeight;
            float dstAspect = (float)dstWidth / (float)dstHeight;
            // CROP example: a 400x200 source for a 300x300 target is wider, so it keeps the full
            // height and reads a width of 200 * 1 = 200, centred from x 100 to 300.
            if (srcAspect > dstAspect) {
                // src is wider
                srcRight = (int)(srcHeight * dstAspect);
                srcLeft = (srcWidth - srcRight) / 2;
                srcRight += srcLeft;
            } else {
                // src is taller
                srcBottom = (int)(srcWidth / dstAspect);
                srcTop = (srcHeight - srcBottom) / 2;
                srcBottom += srcTop;
            }
        }
        return new Rect(srcLeft, srcTop, srcRight, srcBottom);
    }

    public static Rect computeDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        int dstLeft = 0;
        int dstTop = 0;
        int dstRight = dstWidth;
        int dstBottom = dstHeight;
        // The destination always starts at the top-left corner; only its right or bottom edge
        // moves in.
        if (scaleMode == ScaleMode.FIT) {
            float srcAspect = (float)srcWidth / (float)srcHeight;
            float dstAspect = (float)dstWidth / (float)dstHeight;
            // FIT example: a 400x200 source into 300x300 is wider, so the output keeps width 300
            // and gets height 300 / 2 = 150.
            if (srcAspect > dstAspect) {
                // src is wider
                dstBottom = (int) (dstWidth / srcAspect);
            } else {
                // src is taller
                dstRight = (int) (dstHeight * srcAspect);
            }
        }
        return new Rect(dstLeft, dstTop, dstRight, dstBottom);
    }
}
