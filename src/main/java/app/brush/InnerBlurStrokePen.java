package app.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import drawing.SamplePoint;

/**
 * Stroke brush with a 20 px inner blur, so the blur stays inside the stroke's edges.
 */
public class InnerBlurStrokePen implements Brush {
    private Path path;
    private Paint paint;

    private float lastX, lastY;

    private int strokeWidthPlus;
    private int color;
    private int strokeWidth;
    private int pressureWidth;
    private int alpha;
    private int storedAlpha;
    private Paint.Cap cap;

    public InnerBlurStrokePen() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setMaskFilter(null);
        // This replaces the null filter set just before, so the inner blur is the one in effect.
        paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.INNER));
    }

    /**
     * The paint is drawn 3 px wider than the stored width; for example, 7.8 becomes 7 and is
     * painted at 10.
     */
    @Override
    public void setStrokeWidth2(float strokeWidth) {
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
     * The order value is kept in storedAlpha and is separate from the paint's alpha.
     */
    @Override
    public int getOrder() {
        return this.storedAlpha;
    }

    @Override
    public void setOrder(int order) {
        this.storedAlpha = order;
    }

    @Override
    public float getSize() { return this.pressureWidth; }

    /**
     * Truncated to int, so fractional sizes are lost.
     */
    @Override
    public void setSize(float size){ this.pressureWidth = (int) size; }

    @Override
    public void setAlpha(int alpha) {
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

        // Only x and y of each sample point are used.
        SamplePoint pt0 = new SamplePoint(35, 48, 12, 8);
        moveTo(pt0.getX(), pt0.getY());

        SamplePoint pt1 = new SamplePoint(41, 51, 12, 8);
        quadraticTo(pt1.getX(), pt1.getY());
        SamplePoint pt3 = new SamplePoint(65, 79, 12, 8);
        quadraticTo(pt3.getX(), pt3.getY());
        SamplePoint pt4 = new SamplePoint(75, 84, 12, 8);
        quadraticTo(pt4.getX(), pt4.getY());
        SamplePoint pt5 = new SamplePoint(85, 96, 12, 8);
        quadraticTo(pt5.getX(), pt5.getY());
        SamplePoint pt6 = new SamplePoint(110, 96, 12, 8);
        quadraticTo(pt6.getX(), pt6.getY());
        SamplePoint pt7 = new SamplePoint(140, 85, 12, 8);
        quadraticTo(pt7.getX(), pt7.getY());
        SamplePoint pt8 = new SamplePoint(170, 75, 12, 8);
        quadraticTo(pt8.getX(), pt8.getY());
        SamplePoint pt9 = new SamplePoint(200, 65, 12, 8);
        quadraticTo(pt9.getX(), pt9.getY());
        SamplePoint pt10 = new SamplePoint(230, 55, 12, 8);
        quadraticTo(pt10.getX(), pt10.getY());
        SamplePoint pt11 = new SamplePoint(260, 45, 12, 8);
        quadraticTo(pt11.getX(), pt11.getY());

        SamplePoint pt12 = new SamplePoint(290, 35, 12, 8);
        quadraticTo(pt12.getX(), pt12.getY());
        SamplePoint pt13 = new SamplePoint(320, 35, 12, 8);
        quadraticTo(pt13.getX(), pt13.getY());
        SamplePoint pt14 = new SamplePoint(350, 45, 12, 8);
        quadraticTo(pt14.getX(), pt14.getY());
        SamplePoint pt15 = new SamplePoint(370, 58, 12, 8);
        quadraticTo(pt15.getX(), pt15.getY());
        SamplePoint pt16 = new SamplePoint(390, 76, 12, 8);
        quadraticTo(pt16.getX(), pt16.getY());
        SamplePoint pt17 = new SamplePoint(410, 90, 12, 8);
        quadraticTo(pt17.getX(), pt17.getY());
        SamplePoint pt18 = new SamplePoint(430, 90, 12, 8);
        quadraticTo(pt18.getX(), pt18.getY());
        SamplePoint pt19 = new SamplePoint(460, 76, 12, 8);
        quadraticTo(pt19.getX(), pt19.getY());
        SamplePoint pt20 = new SamplePoint(490, 64, 12, 8);
        quadraticTo(pt20.getX(), pt20.getY());
        SamplePoint pt21 = new SamplePoint(510, 54, 12, 8);
        quadraticTo(pt21.getX(), pt21.getY());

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
     * Clears the earlier stroke and sets the anchor point for the next curve.
     */
    private void moveTo(float x, float y) {
        path.reset();
        path.moveTo(x, y);

        lastX = x;
        lastY = y;
    }

    /**
     * Uses the last point as control and the midpoint as end. For example, last (65,79) and new
     * (75,84) give end (70,81.5).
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

    /**
     * Draws to the last stored point; the x,y arguments are ignored.
     */
    private void lineTo(float x, float y) {
        path.lineTo(lastX, lastY);
    }

    /**
     * DOWN starts, MOVE extends, UP finishes; other actions are ignored.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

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
