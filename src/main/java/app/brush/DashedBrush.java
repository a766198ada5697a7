/*
 * Records one finger stroke as a smoothed path and paints it dashed. Touch down resets the path,
 * each move appends a quadratic curve that ends halfway to the new point, and up adds a straight
 * segment to the last point. Coordinates are truncated to whole pixels before they are used. Draw
 * strokes that path with a dash pattern sized from the stroke width. Render runs the same stroke
 * methods over a fixed point list, so it replaces whatever path the brush held.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.MotionEvent;
import drawing.SamplePoint;

public class DashedBrush implements Brush {
    private int alpha;
    private int color;
    private Paint paint = new Paint();
    private Path path = new Path();
    private Cap strokeCap;
    /**
     * Kept for getSize; it changes neither the paint nor the dashes.
     */
    private int size;
    private int order;
    /**
     * Last touch point in whole pixels; it is the control point of the next curve and the end of
     * the closing line.
     */
    private int lastX;
    private int lastY;
    /**
     * Derived in setStrokeWidth as width + 3, and zero until that method is first called.
     */
    private int dashUnit;
    private int width;

    @Override
    public int getStrokeWidth() {
        return this.width;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void setSize(float size) {
        this.size = (int) size;
    }

    @Override
    public void setStrokeWidth(float width) {
        // Fractions are dropped before the dash unit is derived: 4.9 becomes 4, which gives a dash
        // unit of 7.
        this.width = (int) width;
        this.dashUnit = this.width + 3;
        this.paint.setStrokeWidth(this.width);
    }

    @Override
    public float getSize() {
        return this.size;
    }

    public DashedBrush() {
        this.paint.setStyle(Style.STROKE);
    }

    // Dashes are three units long with one-unit gaps.
    @Override
    public void draw(Canvas canvas) {
        // With width 5 the unit is 8, so the intervals are 24 on and 8 off. The effect is rebuilt
        // on every draw, so it follows the current width.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{this.dashUnit * 3, this.dashUnit}, 0.0f);
        this.paint.setPathEffect(dashPathEffect);
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setStrokeCap(Cap cap) {
        this.strokeCap = cap;
        this.paint.setStrokeCap(cap);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // Paint.setColor also takes the color's alpha byte, so calling it after setAlpha replaces
        // the paint's alpha while the alpha field keeps the older value.
        this.paint.setColor(color);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Truncated here, so the path holds only whole-pixel points and the midpoints between
        // them.
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Cancel and every other action fall to the default branch and leave the path as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                return;
            case MotionEvent.ACTION_UP:
                finishStroke(x, y);
                return;
            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                return;
            default:
                return;
        }
    }

    private void startStroke(float x, float y) {
        // Clearing first makes each touch down start a fresh stroke; the previous stroke is not
        // kept.
        this.path.reset();
        this.path.moveTo(x, y);
        this.lastX = (int) x;
        this.lastY = (int) y;
    }

    private void extendStroke(float x, float y) {
        // The previous point is the control point and the midpoint is the end, so consecutive
        // curves join smoothly. For example, from (35,48) a move to (41,51) ends the curve at
        // (38,49.5).
        this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
        this.lastX = (int) x;
        this.lastY = (int) y;
    }

    private void finishStroke(float x, float y) {
        // The curve stops at the last midpoint, so this straight segment carries the line on to
        // the last point recorded by a down or a move.
        this.path.lineTo(this.lastX, this.lastY);
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public int getColor() {
        return this.color;
    }

    // Draws a fixed sample stroke into a preview bitmap.
    @Override
    public Bitmap render() {
        // Only each sample point's coordinates feed the path. They span x 35 to 510 and y 35 to
        // 96, which lies inside the 620 by 140 bitmap.
        SamplePoint point35x48 = new SamplePoint(35, 48, 12, 8);
        startStroke(point35x48.getX(), point35x48.getY());
        SamplePoint point41x51 = new SamplePoint(41, 51, 12, 8);
        extendStroke(point41x51.getX(), point41x51.getY());
        SamplePoint point65x79 = new SamplePoint(65, 79, 12, 8);
        extendStroke(point65x79.getX(), point65x79.getY());
        SamplePoint point75x84 = new SamplePoint(75, 84, 12, 8);
        extendStroke(point75x84.getX(), point75x84.getY());
        SamplePoint point85x96 = new SamplePoint(85, 96, 12, 8);
        extendStroke(point85x96.getX(), point85x96.getY());
        SamplePoint point110x96 = new SamplePoint(110, 96, 12, 8);
        extendStroke(point110x96.getX(), point110x96.getY());
        SamplePoint point140x85 = new SamplePoint(140, 85, 12, 8);
        extendStroke(point140x85.getX(), point140x85.getY());
        SamplePoint point170x75 = new SamplePoint(170, 75, 12, 8);
        extendStroke(point170x75.getX(), point170x75.getY());
        SamplePoint point200x65 = new SamplePoint(200, 65, 12, 8);
        extendStroke(point200x65.getX(), point200x65.getY());
        SamplePoint point230x55 = new SamplePoint(230, 55, 12, 8);
        extendStroke(point230x55.getX(), point230x55.getY());
        SamplePoint point260x45 = new SamplePoint(260, 45, 12, 8);
        extendStroke(point260x45.getX(), point260x45.getY());
        SamplePoint point290x35 = new SamplePoint(290, 35, 12, 8);
        extendStroke(point290x35.getX(), point290x35.getY());
        SamplePoint point320x35 = new SamplePoint(320, 35, 12, 8);
        extendStroke(point320x35.getX(), point320x35.getY());
        SamplePoint point350x45 = new SamplePoint(350, 45, 12, 8);
        extendStroke(point350x45.getX(), point350x45.getY());
        SamplePoint point370x58 = new SamplePoint(370, 58, 12, 8);
        extendStroke(point370x58.getX(), point370x58.getY());
        SamplePoint point390x76 = new SamplePoint(390, 76, 12, 8);
        extendStroke(point390x76.getX(), point390x76.getY());
        SamplePoint point410x90 = new SamplePoint(410, 90, 12, 8);
        extendStroke(point410x90.getX(), point410x90.getY());
        SamplePoint point430x90 = new SamplePoint(430, 90, 12, 8);
        extendStroke(point430x90.getX(), point430x90.getY());
        SamplePoint point460x76 = new SamplePoint(460, 76, 12, 8);
        extendStroke(point460x76.getX(), point460x76.getY());
        SamplePoint point490x64 = new SamplePoint(490, 64, 12, 8);
        extendStroke(point490x64.getX(), point490x64.getY());
        SamplePoint point510x54 = new SamplePoint(510, 54, 12, 8);
        extendStroke(point510x54.getX(), point510x54.getY());
        // Drawn with the current paint, so the preview shows the present color, alpha, cap, width
        // and dash spacing.
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
