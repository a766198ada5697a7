package sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One placed image with position, scale, rotation in radians, optional border and corner icons.
 */
public class StickerItem {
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
     * Rejects a transform that would leave less than 100 pixels of the item inside the view on any
     * side, and keeps the old state.
     */
    private boolean updateTransform(float centerX,float centerY,float scaleX,float scaleY,float ratation){

        // Integer division runs before scaling, so an odd size loses half a pixel: width 101 at
        // scale 2 gives 50 * 2 = 100, not 101.
        float scaledHeight = imageHeight / 2 * scaleY;
        float scaledWidtth = imageWidth / 2 * scaleX;
        float left = centerX - scaledWidtth;
        float top = centerY - scaledHeight;
        // Despite the names, these are the right and bottom edges.
        float width = scaledWidtth + centerX;
        float height = scaledHeight + centerY;
        if (left > (float) viewWidth - 100.0f || width < 100.0f || top > ((float) viewHeight) - 100.0f || height < 100.0f) {
            return false;
        }
        this.centerX=centerX;
        this.centerY=centerY;
        this.scaleX=scaleX;
        this.scaleY=scaleY;
        this.rotation=ratation;
        boundsLeft=left;
        boundsTop=top;
        boundsRight=width;
        boundsBottom=height;
        return true;
    }
    public boolean contains(float f, float f2) {
        // Hit test uses the unrotated bounds, or the clip rectangle when clipping is on.
        return this.clipToBounds ? this.clipRect.contains((int) f, (int) f2) : f >= boundsLeft && f <= boundsRight && f2 >= boundsTop && f2 <= boundsBottom;
    }
    /*
        * This method will draw image on canvas.Rotation,transformation,alpha,border,
        * will be applied on canvas and image will be drawn on it
     */
    public void draw(Canvas canvas) {
        canvas.save();
        float left = (boundsRight + boundsLeft) / 2.0f;
        float top = (boundsBottom + boundsTop) / 2.0f;
        if(image==null){
            canvas.restore();
        }else {
            Rect destRect = new Rect((int) boundsLeft, (int) boundsTop, (int) boundsRight, (int) boundsBottom);
            if (clipToBounds) {
                canvas.clipRect(clipRect);
            }
            canvas.translate(left, top);
            // Rotation is stored in radians and converted to degrees for the canvas.
            canvas.rotate((rotation * 180.0f) / ((float) 3.141592653589793d));
            canvas.translate(-left, -top);
            // The matrix repeats the canvas rotation so icon rectangles can be mapped to screen
            // space for touch tests.
            matrix.reset();
            matrix.preTranslate(left, top);
            matrix.preRotate((rotation * 180.0f) / ((float) 3.141592653589793d));
            matrix.preTranslate(-left, -top);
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
                    // The border sits padding plus 20 pixels outside the image on each side.
                    Rect outerRect = new Rect((int) boundsLeft - padding - 20, (int) boundsTop - padding-20, (int) boundsRight + padding+20, (int) boundsBottom + padding+20);
                    canvas.drawRect(outerRect, paint);
                    if (leftIcon != null) {
                        leftIconRect = null;
                        // Icons are square, sized by bitmap width and centred on the border's top
                        // corners.
                        leftIconRect = new RectF(outerRect.left - (leftIcon.getWidth()/ 2), outerRect.top - (leftIcon.getWidth() / 2),
                                outerRect.left + (leftIcon.getWidth() / 2), outerRect.top + (leftIcon.getWidth()/ 2));
                       canvas.drawBitmap(leftIcon, null, leftIconRect, null);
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
            paint.setAlpha(alpha);
            canvas.drawBitmap(image, null, destRect, paint);
            canvas.restore();
        }
    }

    public boolean touchesRightIcon(float f, float f2) {
        return rightIconRect != null && rightIconRect.contains((int) f, (int) f2);
    }

    public boolean touchesLeftIcon(float f, float f2) {
        return leftIconRect != null && leftIconRect.contains((int) f, (int) f2);
    }

    public boolean applyTransform(ItemTransform transform) {
        float x = transform.getX();
        float y = transform.getY();
        // With flag bit 2 set, scale comes from the transform's Y and Z values; otherwise X scales
        // both axes uniformly.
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
