/*
 * Resizes bitmaps to a target size by either center-cropping to fill it or fitting it inside with
 * the aspect ratio kept, and decodes content-Uri images with power-of-two downsampling.
 * scaleBitmap pairs getCropRect, which picks the source region, with getFitRect, which picks the
 * output size, and draws one into the other on a Canvas with bitmap filtering.
 */
package app.quotes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;

public class BitmapUtils {

    public enum ScaleMode {CROP, FIT}

    /**
     * In FIT mode the result keeps the origin's aspect ratio and touches the target on one side:
     * an origin of 400x200 (ratio 2.0) in a 300x300 target gives 300x150. In CROP mode it is the
     * whole target, because the crop already matched the ratio.
     */
    public static Rect getFitRect(int originW, int originH, int targetW, int targetH, ScaleMode mode) {
        if(mode == ScaleMode.FIT) {
            float ratioOrigin = (float)originW/(float)originH;
            float ratioTarget = (float)targetW/(float)targetH;
            if (ratioOrigin>ratioTarget) {
                //fit left and right, change scale factor of up and bottom.
                return new Rect(0, 0, targetW, (int)((float)targetW/ratioOrigin));
            } else {
                return new Rect(0, 0, (int)((float)targetH*ratioOrigin), targetH);
            }
        } else {
            return new Rect(0, 0, targetW, targetH);
        }
    }

    /**
     * In CROP mode this returns a centered sub-region of the origin with the target's aspect
     * ratio: an origin of 400x200 with a 100x100 target has ratio 2.0 > 1.0, so newWidth is 200
     * and the margin is 100, giving Rect(100, 0, 300, 200). In FIT mode the whole origin is used.
     */
    public static Rect getCropRect(int originW, int originH, int targetW, int targetH, ScaleMode mode) {
        if(mode == ScaleMode.CROP) {
            float ratioOrigin = (float) originW / originH;
            float ratioTarget = (float) targetW / targetH;
            if (ratioOrigin > ratioTarget) {
                //crop left and right.
                int newWidth = (int)(ratioTarget * originH);
                int rightMargin = (originW-newWidth)/2;
                return new Rect(rightMargin, 0, rightMargin+newWidth, originH);
            } else {
                int newHeight = (int)(originW / ratioTarget);
                int topMargin = (originH-newHeight)/2;
                return new Rect(0, topMargin, originW, topMargin+newHeight);
            }
        } else {
            return new Rect(0, 0, originW, originH);
        }
    }

    /**
     * The output is exactly targetW x targetH in CROP mode, but can be smaller than the target on
     * one side in FIT mode; origin is only read.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int targetW, int targetH, ScaleMode mode) {
        Rect crop = getCropRect(origin.getWidth(), origin.getHeight(), targetW, targetH, mode);
        Rect scale = getFitRect(origin.getWidth(), origin.getHeight(), targetW, targetH, mode);
        Bitmap paintBitmap = Bitmap.createBitmap(scale.width(), scale.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(paintBitmap);
        c.drawBitmap(origin, crop, scale, new Paint(Paint.FILTER_BITMAP_FLAG));
        return paintBitmap;
    }

    /**
     * Decodes the image at uri, halving its size while both sides stay at or above maxW and maxH.
     * Returns null when the uri is null or cannot be read or decoded.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int maxW, int maxH) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // The loop doubles the sample size while both halved sides stay at or above the
            // limits. For a 4000x3000 image with 1000x1000 limits, 2000x1500 passes, so the size
            // becomes 2; 1000x750 fails on height, so decoding uses 2 and yields 2000x1500.
            while (options.outWidth / (sampleSize * 2) >= maxW && options.outHeight / (sampleSize * 2) >= maxH) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
