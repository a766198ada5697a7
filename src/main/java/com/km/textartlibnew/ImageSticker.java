/*
 * Holds the placement and style of one text sticker and draws a TalleTorView inside it. reposition
 * and applyTransform both go through applyPlacement. That method refuses placements that leave the
 * rect almost off screen, and on its first accepted call it snaps to the stored top-left position
 * at scale 1. hitTest lays the text out and stores its scaled size in textBounds, which draw later
 * uses to lengthen the border. draw computes the icon hit rects only while the border is on, so
 * the icon checks find hits only after such a draw.
 */
package com.km.textartlibnew;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;

import sticker.ItemTransform;

/**
 * Text sticker on screen. It keeps its bounds, centre, scale and rotation, and draws the
 * TalleTorView inside them. When the border is shown, it also draws corner icons whose hit rects
 * are kept in screen coordinates.
 */
public class ImageSticker implements Cloneable {

    private float strokeRadius = 3, embossRadius = 3;
    /**
     * Pixels added on each side of the bounds, both for the hit rect in hitTest and for the drawn
     * border.
     */
    private int padding = 10;
    private int handleSize = 5;
    private float defaultTextSize = 50;
    // top-left position used on the first layout
    int[] position;
    private float softness = 1.5f;
    private String text;
    private RectF textBounds;
    private Bitmap leftIcon, rightIcon;
    /**
     * Screen-space hit rects of the icons, written only by draw when the border is shown; they are
     * null before that, so both icon checks return false.
     */
    private RectF leftIconBounds, rightIconBounds;
    private TalleTorView view;
    private int flags = 1; // bit 2 selects separate x/y scaling
    /**
     * The screen size follows the current orientation; viewWidth and viewHeight are the view's
     * size at scale 1.
     */
    private int screenWidth, screenHeight, viewWidth, viewHeight;
    /**
     * True until applyPlacement first accepts a placement; that call uses position in place of the
     * given centre and scale.
     */
    private boolean firstLayout;
    /**
     * rotation is in radians; draw converts it to degrees.
     */
    private float left, top, right, bottom, centerX, centerY, scaleX, scaleY, rotation;
    private TextPaint textPaint;
    private boolean mirrored = false;
    private Matrix transform;
    private int borderColor = Color.BLACK, shadowColor = Color.BLACK;
    private boolean showBorder;
    private int alpha = 255;
    private float shadowRadius, shadowDx, shadowDy;
    private int borderWidth = 3;
    private int shadowAngle = 0;
    private Path path = new Path();
    // Skews
    private float skewX = 0.0f;
    private float skewY = 0.0f;
    private float depth = 0.0f;

    /**
     * reposition must run before the first placement, because applyPlacement reads position while
     * firstLayout is set.
     */
    public ImageSticker(int viewWidth, int viewHeight, TalleTorView view, Resources res) {
        transform = new Matrix();
        this.view = view;
        firstLayout = true;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        textPaint = new TextPaint();
        updateScreenSize(res);
    }

    /**
     * Half sizes use integer division before scaling: viewWidth 201 and sx 1.5 give halfW 150, so
     * cx 400 yields left 250 and right 550.
     */
    private boolean applyPlacement(float cx, float cy, float sx, float sy, float rot) {
        //place the rect around the given center with the given scale and rotation
        float halfW = (viewWidth / 2) * sx;
        float halfH = (viewHeight / 2) * sy;
        float l = cx - halfW;
        float t = cy - halfH;
        float r = cx + halfW;
        float b = cy + halfH;
        //reject placements that leave the rect almost completely off screen
        if (l > screenWidth - 100 || r < 100 || t > screenHeight - 100 || b < 100) {
            // A placement is refused unless at least 100 px of the rect stays inside each screen
            // edge; on a 1080-wide screen, a left above 980 is refused. Returning here changes no
            // field, firstLayout included.
            return false;
        }
        centerX = cx;
        centerY = cy;
        scaleX = sx;
        scaleY = sy;
        rotation = rot;
        left = l;
        top = t;
        right = r;
        bottom = b;
        // Rotation keeps the given value here. Position {50, 80} with a 200 by 100 view gives
        // bounds from 50,80 to 250,180 and a centre of 150,130.
        if (firstLayout) {
            //set position&Sizes
            left = position[0];
            top = position[1];
            right = left + viewWidth;
            bottom = top + viewHeight;
            centerX = left + (((right - left) / 2));
            centerY = top + (((bottom - top) / 2));
            scaleX = 1;
            scaleY = 1;
        }
        this.firstLayout = false;
        return true;
    }

    private void updateScreenSize(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();
        // The longer display side becomes the width in landscape and the height otherwise: metrics
        // of 1080 by 2340 give 2340 by 1080 in landscape.
        screenWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Math.max(dm.widthPixels, dm.heightPixels)
                : Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Math.min(dm.widthPixels, dm.heightPixels)
                : Math.max(dm.widthPixels, dm.heightPixels);
    }

    public boolean isOnRightIcon(float x, float y) {
        // Coordinates are cut to int before the test against the screen-space rect.
        if (rightIconBounds != null)
            return rightIconBounds.contains((int) x, (int) y);
        return false;
    }

    public boolean isOnLeftIcon(float x, float y) {
        if (leftIconBounds != null)
            return leftIconBounds.contains((int) x, (int) y);
        return false;
    }

    /**
     * The screen size is refreshed first, so the random range and the clamping below use the
     * current orientation.
     */
    public void reposition(Resources res, int[] position) {
        updateScreenSize(res);
        this.position = position;
        float x, y;
        float scaleDiff = 1, scaleDiffY = 1;
        //place the sticker at a random position the first time
        if (firstLayout) {
            // The random centre lies between 100 and size minus 100, so at scale 1 the first
            // placement passes the edge check and is then snapped to position.
            x = (float) (Math.random() * (screenWidth - 200)) + 100;
            y = (float) (Math.random() * (screenHeight - 200)) + 100;
        } else { //else keep the previous center, pulled back onto the screen if needed
            x = centerX;
            y = centerY;
            //keep the current scale factor
            scaleDiff = scaleX;
            scaleDiffY = scaleY;
            // A sticker that fell off an edge, for example after a turn to portrait, has its
            // centre moved to 100 px inside that edge so that the placement passes.
            if (right < 100) x = 100;
            else if (left > screenWidth - 100) x = screenWidth - 100;
            if (bottom < 100) y = 100;
            else if (top > screenHeight - 100) y = screenHeight - 100;
        }
        // Rotation resets to 0 on each reposition; the result is ignored, so a refused placement
        // leaves the old bounds.
        applyPlacement(x, y, scaleDiff, scaleDiffY, 0);
    }

    public void recycleIcons() {
        // Once both bitmaps are dropped, draw no longer draws or re-measures the icons.
        if (rightIcon != null) {
            rightIcon.recycle();
            rightIcon = null;
            System.gc();
        }
        if (leftIcon != null) {
            leftIcon.recycle();
            leftIcon = null;
            System.gc();
        }
    }

    /**
     * With bit value 2 set in flags, the transform's separate x and y scales are used. Otherwise
     * its single scale is used for both; the default flags of 1 give that uniform case.
     */
    public boolean applyTransform(ItemTransform transform) {
        float x = transform.getX(), y = transform.getY();
        // In the separate case, getScaleY sets the x scale and getScaleZ sets the y scale;
        // otherwise getScaleX feeds both.
        return applyPlacement(x, y, ((flags & 2) != 0) ? transform.getScaleY() : transform.getScaleX(), ((flags & 2) != 0) ? transform.getScaleZ() : transform.getScaleX(), transform.getRotation());
    }

    /**
     * Colours the text with the given colour resources: one colour plainly, several as a
     * left-to-right gradient across the sticker.
     */
    public void applyColors(Resources res, int[] colors) {
        // Entries are colour resource ids; an empty array clears any shader and sets no colour.
        int[] values = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            values[i] = res.getColor(colors[i]);
        }
        // The gradient runs from x 0 to viewWidth in the view's unscaled coordinates, with the
        // colours evenly spaced: three colours sit at 0, the middle and the right edge.
        Shader shader = values.length > 1
                ? new LinearGradient(0, 0, viewWidth, 0, values, null, Shader.TileMode.CLAMP) : null;
        // Both paints change, so textPaint and the view's own drawing stay in step; invalidate
        // then asks the view to redraw.
        for (Paint p : new Paint[]{textPaint, view.getPaint()}) {
            p.setShader(shader);
            // A single colour needs setColor because the shader is null; with several colours, the
            // gradient shader decides the colour.
            if (values.length == 1) {
                p.setColor(values[0]);
            }
        }
        view.invalidate();
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Alpha reaches textPaint only; the view's paint keeps its own alpha.
        getTextPaint().setAlpha(alpha);
    }

    /**
     * Tests the unrotated bounds plus padding, so rotation does not change the hit area.
     */
    public boolean hitTest(float x, float y) {

        // Text is wrapped at 90% of the screen width, then its size is scaled by the sticker scale
        // into textBounds, which draw reuses.
        StaticLayout textLayout = new StaticLayout(view.getText(), view.getPaint(), (int) (screenWidth * 0.9f), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        Log.e("RV", "Height::" + textLayout.getHeight());
        textBounds = new RectF(0, 0, (int) (textLayout.getWidth() * scaleX), (int) (textLayout.getHeight() * scaleY));
        RectF poly = new RectF((int) left - padding, (int) top - padding, (int) right + padding, (int) bottom + padding);
        // When the scaled text is taller than the padded rect, the rect is lengthened: a height of
        // 120 and text of 200 put the bottom at top plus 260.
        if (textBounds.height() > poly.height()) {
            poly.bottom = poly.top + textBounds.height() + (poly.height() / 2);
        }
        return poly.contains(x, y);
    }

    /**
     * The local centre is taken from the bounds, while the text rotation uses the stored centre
     * fields; they agree after applyPlacement, but the bound setters can make them differ.
     */
    public void draw(Canvas c) {
        /* Center of view bounds */
        float centerX = (right + left) / 2;
        float centerY = (bottom + top) / 2;

        /* Draw the text view */
        c.save();
        // Canvas operations apply to points in reverse order, so the view is scaled first, moved
        // to the top-left corner, then rotated about the centre; it draws from 0,0 in its own
        // coordinates.
        c.rotate(rotation * 180 / (float) Math.PI, this.centerX, this.centerY);
        c.translate(left, top);
        c.scale(scaleX, scaleY);
        view.draw(c);
        c.restore();

        /* Rotate canvas around the center */
        c.save();
        c.translate(centerX, centerY);
        c.rotate(rotation * 180 / (float) Math.PI);
        c.translate(-centerX, -centerY);
        // The matrix repeats the canvas rotation, so rects drawn in unrotated coordinates can be
        // mapped to where they appear on screen.
        transform.reset();
        transform.preTranslate(centerX, centerY);
        transform.preRotate(rotation * 180 / (float) Math.PI);
        transform.preTranslate(-centerX, -centerY);

        Rect rect = new Rect();
        Paint paint = view.getPaint();
        paint.getTextBounds(view.getText().toString(), 0, view.getText().toString().length(), rect);

        if (isShowBorder()) {
            Paint borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setMaskFilter(new EmbossMaskFilter(new float[]{0, 1, .5f}, 0.8f, 3, 3));
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            int extraHeight = 0;
            // textBounds comes from the last hitTest. Before any hitTest the border gets no extra
            // height; after one, it grows by the full scaled text height.
            if (textBounds != null) {
                extraHeight = (int) textBounds.height();
            }
            Rect borderRect = new Rect((int) left - padding, (int) top - padding, (int) right + padding, (int) (bottom + extraHeight) + padding);
            c.drawRect(borderRect, borderPaint);
            if (leftIcon != null) {
                // Each icon is a square centred on a top corner of the border, sized from the
                // bitmap width only: a bitmap 48 px wide spans 24 px on either side.
                leftIconBounds = new RectF(borderRect.left - leftIcon.getWidth() / 2, borderRect.top - leftIcon.getWidth() / 2,
                        borderRect.left + leftIcon.getWidth() / 2, borderRect.top + leftIcon.getWidth() / 2);
                c.drawBitmap(leftIcon, null, leftIconBounds, null);
                // mapRect yields the box around the rotated rect, so under rotation the hit area
                // can be larger than the drawn icon.
                transform.mapRect(leftIconBounds);
            }
            if (rightIcon != null) {
                rightIconBounds = new RectF(borderRect.right - rightIcon.getWidth() / 2, borderRect.top - rightIcon.getWidth() / 2,
                        borderRect.right + rightIcon.getWidth() / 2, borderRect.top + rightIcon.getWidth() / 2);
                c.drawBitmap(rightIcon, null, rightIconBounds, null);
                transform.mapRect(rightIconBounds);
            }
        }

        c.restore();

    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setShadowAngle(int shadowAngle) {
        this.shadowAngle = shadowAngle;
    }

    public void setRightIcon(Bitmap rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setLeftIcon(Bitmap leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    /**
     * The curve is the TalleTorView's own, so it is kept there.
     */
    public void setCurvingAngle(int curvingAngle) {
        view.setCurvingAngle(curvingAngle);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
    }

    public void setSkewY(float skewY) {
        this.skewY = skewY;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so a copy shares the paint, matrix, view, path, position array
        // and icon bitmaps with the original.
        return super.clone();
    }

    public float getRotation() {
        return rotation;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public int getShadowAngle() {
        return shadowAngle;
    }

    public Bitmap getRightIcon() {
        return rightIcon;
    }

    public Bitmap getLeftIcon() {
        return leftIcon;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public int getCurvingAngle() {
        return view.getCurvingAngle();
    }

    public String getText() {
        return text;
    }

    public TalleTorView getView() {
        return view;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getSkewX() {
        return this.skewX;
    }

    public float getSkewY() {
        return this.skewY;
    }

    public float getDepth() {
        return this.depth;
    }
}
