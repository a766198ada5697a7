/*
 * Positions, hit-tests and draws one bitmap sticker on a canvas. applyTransform feeds an
 * ItemTransform into updateTransform, which builds an axis-aligned box around a centre point and
 * accepts it only while the box stays within reach of the view. draw then renders the image
 * rotated about that box's centre, optionally with an embossed border and two corner icons. draw
 * also records the icons' screen-space rectangles, which touchesLeftIcon and touchesRightIcon
 * read, so those checks reflect the most recent draw.
 */
package sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class StickerItem {
    /**
     * Angle in radians; draw converts it to degrees for the canvas.
     */
    private float rotation;
    private float centerX;
    private float centerY;
    private RectF leftIconRect;
    private RectF rightIconRect;
    private Bitmap leftIcon;
    private Bitmap rightIcon;
    private float scaleX;
    private float scaleY;
    private float boundsLeft;
    private float boundsRight;
    private float boundsTop;
    private float boundsBottom;
    private int imageWidth,imageHeight;
    private int viewWidth,viewHeight;
    private int flags;
    private boolean clipToBounds;
    private RectF clipRect;
    private Bitmap image;
    private int alpha = 255;
    public int padding;
    private int borderColor;
    private int strokeWidth;
    private Matrix matrix = new Matrix();
    private int shapeMode;
    private Paint paint = new Paint();
    private boolean borderEnabled;

    /**
     * Half-sizes use integer division before scaling, so an odd size loses half a pixel: width 101
     * at scale 2 gives 50 * 2 = 100 rather than 101. When the move is rejected, every field keeps
     * its previous value.
     */
    private boolean updateTransform(float centerX,float centerY,float scaleX,float scaleY,float rotation){

        float scaledHeight = imageHeight / 2 * scaleY;
        float scaledWidth = imageWidth / 2 * scaleX;
        float left = centerX - scaledWidth;
        float top = centerY - scaledHeight;
        float right = scaledWidth + centerX;
        float bottom = scaledHeight + centerY;
        // The box must overlap a 100-pixel band inside each view edge. With viewWidth 1080, a left
        // of 990 exceeds 980 and the transform is refused, which keeps part of the sticker
        // reachable.
        if (left > (float) viewWidth - 100.0f || right < 100.0f || top > ((float) viewHeight) - 100.0f || bottom < 100.0f) {
            return false;
        }
        this.centerX=centerX;
        this.centerY=centerY;
        this.scaleX=scaleX;
        this.scaleY=scaleY;
        this.rotation=rotation;
        boundsLeft=left;
        boundsTop=top;
        boundsRight=right;
        boundsBottom=bottom;
        return true;
    }
    public boolean contains(float x, float y) {
        // The unclipped test uses the unrotated bounds, so a rotated sticker is hit anywhere in
        // its full axis-aligned box, edges included.
        return this.clipToBounds ? this.clipRect.contains((int) x, (int) y) : x >= boundsLeft && x <= boundsRight && y >= boundsTop && y <= boundsBottom;
    }
    /*
        * This method will draw image on canvas.Rotation,transformation,alpha,border,
        * will be applied on canvas and image will be drawn on it
     */
    public void draw(Canvas canvas) {
        canvas.save();
        float pivotX = (boundsRight + boundsLeft) / 2.0f;
        float pivotY = (boundsBottom + boundsTop) / 2.0f;
        // With no image nothing is drawn, and restore balances the save above.
        if(image==null){
            canvas.restore();
        }else {
            Rect destRect = new Rect((int) boundsLeft, (int) boundsTop, (int) boundsRight, (int) boundsBottom);
            if (clipToBounds) {
                canvas.clipRect(clipRect);
            }
            canvas.translate(pivotX, pivotY);
            // Converts radians to degrees; for example PI/2 becomes 90.
            canvas.rotate((rotation * 180.0f) / ((float) Math.PI));
            canvas.translate(-pivotX, -pivotY);
            // The matrix repeats the canvas rotation about the same pivot. This lets icon
            // rectangles laid out in local coordinates be mapped to screen coordinates for touch
            // tests.
            matrix.reset();
            matrix.preTranslate(pivotX, pivotY);
            matrix.preRotate((rotation * 180.0f) / ((float) Math.PI));
            matrix.preTranslate(-pivotX, -pivotY);
            if (isBorderEnabled()) {
                Paint paint = new Paint();
                paint.setColor(borderColor);
                float[] direction = {0.0f, 1.0f, 0.5f};
                EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(direction, 0.8f, 3.0f, 3.0f);
                paint.setMaskFilter(embossMaskFilter);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);

                Path path = new Path();
                if (shapeMode == 0) {
                    // The frame sits padding plus 20 pixels outside the image bounds on every
                    // side.
                    Rect outerRect = new Rect((int) boundsLeft - padding - 20, (int) boundsTop - padding-20, (int) boundsRight + padding+20, (int) boundsBottom + padding+20);
                    canvas.drawRect(outerRect, paint);
                    if (leftIcon != null) {
                        leftIconRect = null;
                        // A square icon rect centred on the frame's top-left corner, sized by the
                        // icon's width on both axes.
                        leftIconRect = new RectF(outerRect.left - (leftIcon.getWidth()/ 2), outerRect.top - (leftIcon.getWidth() / 2),
                                outerRect.left + (leftIcon.getWidth() / 2), outerRect.top + (leftIcon.getWidth()/ 2));
                       canvas.drawBitmap(leftIcon, null, leftIconRect, null);
                        // After drawing, the rect is rotated into screen space, and mapRect yields
                        // the axis-aligned bounds of the rotated rect. Icon rectangles are
                        // refreshed only on this border path; otherwise they keep their last
                        // values.
                        matrix.mapRect(leftIconRect);
                    }
                    if (rightIcon != null) {
                        rightIconRect = null;
                        rightIconRect = new RectF(outerRect.right - (rightIcon.getWidth() / 2), outerRect.top - (rightIcon.getWidth() / 2), outerRect.right + (rightIcon.getWidth() / 2),
                                outerRect.top + (rightIcon.getWidth() / 2));
                        canvas.drawBitmap(rightIcon, null, rightIconRect, null);
                        matrix.mapRect(rightIconRect);
                    }
                }
                if (shapeMode != 0) {
                    canvas.drawPath(path, paint);
                }
            }
            // The field paint, not the border paint declared above, carries the sticker's alpha.
            paint.setAlpha(alpha);
            canvas.drawBitmap(image, null, destRect, paint);
            canvas.restore();
        }
    }

    public boolean touchesRightIcon(float x, float y) {
        // Null until draw has placed the icon, so no touch matches before then. Coordinates are
        // truncated to int.
        return rightIconRect != null && rightIconRect.contains((int) x, (int) y);
    }

    public boolean touchesLeftIcon(float x, float y) {
        return leftIconRect != null && leftIconRect.contains((int) x, (int) y);
    }

    public boolean applyTransform(ItemTransform transform) {
        float x = transform.getX();
        float y = transform.getY();
        // When bit 2 of flags is set, the transform's Y and Z scales drive width and height
        // separately. Otherwise the X scale is used for both, keeping proportions.
        float scaleX = (this.flags & 2) != 0 ? transform.getScaleY() : transform.getScaleX();
        float scaleY = (this.flags & 2) != 0 ? transform.getScaleZ() : transform.getScaleX();
        return updateTransform(x, y, scaleX, scaleY, transform.getRotation());
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }
    public boolean isBorderEnabled() {
        return borderEnabled;
    }
}
