/*
 * Paints a filled circle of a set colour in place of its image, with a black ring when marked
 * selected. setColor and setSelected only store values, which take effect on the next draw. Each
 * onDraw builds a fresh bitmap whose size follows the view's width, so the circle is sized for a
 * square view.
 */
package com.km.picturequotes.animatetextutil.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private int color;
    private boolean selected;

    /**
     * The circle's diameter is the view width; a taller view leaves empty space below the circle,
     * and a shorter one cuts off its bottom.
     */
    private Bitmap createRoundBitmap(int bitmapSize, int backgroundColor) {
        Bitmap roundBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint p = new Paint();
        Rect rect = new Rect(0, 0, bitmapSize, bitmapSize);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);
        int halfBitmapSize = bitmapSize / 2;
        canvas.drawARGB(0, 0, 0, 0);
        p.setColor(backgroundColor);
        canvas.drawCircle(halfBitmapSize, halfBitmapSize, halfBitmapSize, p);
        // SRC_IN keeps the new pixels only where the circle already has pixels, so the full-size
        // rectangle paints just the circle's area and the corners stay transparent.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(rect, p);
        if (selected) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(5.0f);
            paint.setDither(true);
            paint.setAntiAlias(true);
            // The ring's radius is 95% of the half size, so a 100 px view gets radius 47.5 and the
            // 5 px stroke spans 45 to 50, staying inside the bitmap.
            canvas.drawCircle(halfBitmapSize, halfBitmapSize, halfBitmapSize * 0.95f, paint);
        }
        return roundBitmap;
    }

    /**
     * super.onDraw is not called, so the ImageView's own drawable is never shown; the zero-size
     * check avoids createBitmap, which throws for a width or height of 0.
     */
    protected void onDraw(Canvas canvas) {
        if (getWidth() != 0 && getHeight() != 0) {
            canvas.drawBitmap(createRoundBitmap(getWidth(), this.color), 0.0f, 0.0f, null);
        }
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Replaces View's selected state with this field without calling super, so the view's drawable
     * state does not change.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
