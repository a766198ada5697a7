/*
 * Draws freehand strokes whose blur stays inside the stroke outline. ACTION_DOWN clears the shared
 * Path and records the start point, each ACTION_MOVE appends a midpoint-smoothed quadratic
 * segment, and draw paints the path with one Paint holding colour, alpha, cap and width. render
 * overwrites that same path with a fixed sample curve and returns it on a fresh 620 by 140 bitmap.
 * Because of this, a touch stroke and a preview cannot both be held at once.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import drawing.SamplePoint;

public class InnerBlurStrokePen implements Brush {
    private Path path;
    private Paint paint;

    private float lastX, lastY;

    private int strokeWidthPlus;
    private int color;
    private int strokeWidth;
    private int size;
    private int alpha;
    private int order;
    private Paint.Cap cap;

    public InnerBlurStrokePen() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setMaskFilter(null);
        // The null filter set just before is replaced here. An INNER blur of radius 20 softens
        // only the inside of the outline and draws nothing outside it.
        paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.INNER));
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // Truncates toward zero and adds 3 for the paint only: a width of 2.9 stores 2 and paints
        // 5.
        this.strokeWidth = (int) strokeWidth;
        strokeWidthPlus = this.strokeWidth + 3;
        paint.setStrokeWidth(strokeWidthPlus);
    }

    @Override
    public int getStrokeWidth() { return this.strokeWidth; }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    /**
     * The order value is separate from the paint's alpha.
     */
    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public float getSize() { return this.size; }

    @Override
    public void setSize(float size){ this.size = (int) size; }

    @Override
    public void setAlpha(int alpha) {
        // A later setColor resets the paint's alpha from the colour's alpha byte, leaving this
        // field out of step with what is drawn.
        paint.setAlpha(alpha);
        this.alpha = alpha;
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
        this.color = color;
    }

    @Override
    public void setStrokeCap(Paint.Cap strokeCap) {
        paint.setStrokeCap(strokeCap);
        cap = strokeCap;
    }

    @Override
    public Bitmap render() {

        // Reuses moveTo, so the path built from touch events is lost whenever a preview is
        // rendered.
        SamplePoint point35x48 = new SamplePoint(35, 48, 12, 8);
        moveTo(point35x48.getX(), point35x48.getY());

        SamplePoint point41x51 = new SamplePoint(41, 51, 12, 8);
        quadraticTo(point41x51.getX(), point41x51.getY());
        SamplePoint point65x79 = new SamplePoint(65, 79, 12, 8);
        quadraticTo(point65x79.getX(), point65x79.getY());
        SamplePoint point75x84 = new SamplePoint(75, 84, 12, 8);
        quadraticTo(point75x84.getX(), point75x84.getY());
        SamplePoint point85x96 = new SamplePoint(85, 96, 12, 8);
        quadraticTo(point85x96.getX(), point85x96.getY());
        SamplePoint point110x96 = new SamplePoint(110, 96, 12, 8);
        quadraticTo(point110x96.getX(), point110x96.getY());
        SamplePoint point140x85 = new SamplePoint(140, 85, 12, 8);
        quadraticTo(point140x85.getX(), point140x85.getY());
        SamplePoint point170x75 = new SamplePoint(170, 75, 12, 8);
        quadraticTo(point170x75.getX(), point170x75.getY());
        SamplePoint point200x65 = new SamplePoint(200, 65, 12, 8);
        quadraticTo(point200x65.getX(), point200x65.getY());
        SamplePoint point230x55 = new SamplePoint(230, 55, 12, 8);
        quadraticTo(point230x55.getX(), point230x55.getY());
        SamplePoint point260x45 = new SamplePoint(260, 45, 12, 8);
        quadraticTo(point260x45.getX(), point260x45.getY());

        SamplePoint point290x35 = new SamplePoint(290, 35, 12, 8);
        quadraticTo(point290x35.getX(), point290x35.getY());
        SamplePoint point320x35 = new SamplePoint(320, 35, 12, 8);
        quadraticTo(point320x35.getX(), point320x35.getY());
        SamplePoint point350x45 = new SamplePoint(350, 45, 12, 8);
        quadraticTo(point350x45.getX(), point350x45.getY());
        SamplePoint point370x58 = new SamplePoint(370, 58, 12, 8);
        quadraticTo(point370x58.getX(), point370x58.getY());
        SamplePoint point390x76 = new SamplePoint(390, 76, 12, 8);
        quadraticTo(point390x76.getX(), point390x76.getY());
        SamplePoint point410x90 = new SamplePoint(410, 90, 12, 8);
        quadraticTo(point410x90.getX(), point410x90.getY());
        SamplePoint point430x90 = new SamplePoint(430, 90, 12, 8);
        quadraticTo(point430x90.getX(), point430x90.getY());
        SamplePoint point460x76 = new SamplePoint(460, 76, 12, 8);
        quadraticTo(point460x76.getX(), point460x76.getY());
        SamplePoint point490x64 = new SamplePoint(490, 64, 12, 8);
        quadraticTo(point490x64.getX(), point490x64.getY());
        SamplePoint point510x54 = new SamplePoint(510, 54, 12, 8);
        quadraticTo(point510x54.getX(), point510x54.getY());

        Bitmap retVal = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(retVal);
        draw(canvas);
        return retVal;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /**
     * The same Path object serves every stroke; without reset, each new stroke would keep the
     * earlier contours in the drawing.
     */
    private void moveTo(float x, float y) {
        path.reset();
        path.moveTo(x, y);

        lastX = x;
        lastY = y;
    }

    /**
     * Midpoint smoothing: the control point is the last sample and the endpoint is halfway to the
     * new one. From (65, 79) to (75, 84), the segment ends at (70, 81.5), and lastX, lastY become
     * (75, 84) for the next call.
     */
    private void quadraticTo(float x, float y) {
        path.quadTo(
          lastX,
          lastY,
          (x + lastX) / 2.0f,
          (y + lastY) / 2.0f
        );
        lastX = x;
        lastY = y;
    }

    private void lineTo(float x, float y) {
        path.lineTo(lastX, lastY);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Only the three primary actions are handled; pointer and cancel actions fall through with
        // no change to the path.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                quadraticTo(x, y);
                break;
        }
    }
}
