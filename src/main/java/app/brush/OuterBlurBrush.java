/*
 * Records one finger stroke as a smoothed path and strokes it with an outer blur: only a 20-pixel
 * fuzzy halo is drawn outside the line, and the line itself stays empty. Touch down resets the
 * path, each move appends a quadratic curve that ends halfway to the new point, and up adds a
 * straight segment to the last point. Coordinates stay as floats. The constructor sets up the
 * paint once. The setters then change color, alpha, cap, and a width three pixels above the stored
 * value. Render replays a fixed sample stroke through the same path.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.MotionEvent;
import drawing.SamplePoint;

public class OuterBlurBrush implements Brush {
    private Path path;
    private Paint paint;
    private Cap strokeCap;
    private float lastX;
    private float lastY;
    private int color;
    private int strokeWidth;
    /**
     * Width actually given to the paint; once setStrokeWidth has run it is always strokeWidth + 3.
     */
    private int tipWidth;
    /**
     * Kept for getSize only; it does not affect the paint.
     */
    private int size;

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    private int alpha;
    private int order;

    @Override
    public void setSize(float size) {
        this.size = (int) size;
    }

    @Override
    public float getSize() {
        return this.size;
    }

    public OuterBlurBrush() {
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        // Stroke style makes drawPath trace the line instead of filling the area the path
        // encloses.
        this.paint.setStyle(Style.STROKE);
        // The blur radius of 20 is fixed here and does not follow the stroke width. Blur.OUTER
        // keeps only the fuzzy area outside the stroke.
        this.paint.setMaskFilter(new BlurMaskFilter(20.0f, Blur.OUTER));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        this.alpha = alpha;
    }

    @Override
    public void setStrokeCap(Cap cap) {
        this.paint.setStrokeCap(cap);
        this.strokeCap = cap;
    }

    // The paint is three pixels wider than the stored stroke width.
    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = (int) strokeWidth;
        // A width of 10.8 is stored as 10 and painted at 13, while getStrokeWidth still reports
        // 10.
        this.tipWidth = this.strokeWidth + 3;
        this.paint.setStrokeWidth(this.tipWidth);
    }

    @Override
    public void setColor(int color) {
        // Paint.setColor also takes the color's alpha byte, so calling it after setAlpha replaces
        // the paint's alpha while the alpha field keeps the older value.
        this.paint.setColor(color);
        this.color = color;
    }

    /**
     * Down, up and move are handled; any other action, including cancel, leaves the path
     * unchanged.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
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
        // Resetting drops the previous stroke, so the brush holds only one stroke at a time.
        this.path.reset();
        this.path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    private void extendStroke(float x, float y) {
        // From a last point of (41,51), a move to (65,79) adds a curve controlled by (41,51) that
        // ends at (53,65). The final half step is left for the next move or for the closing line.
        this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0f, (y + this.lastY) / 2.0f);
        this.lastX = x;
        this.lastY = y;
    }

    private void finishStroke(float x, float y) {
        // Extends the path from the last midpoint to the last point stored by a down or a move.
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

    @Override
    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    // Draws a fixed sample stroke into a preview bitmap.
    @Override
    public Bitmap render() {
        // startStroke resets the path, so after this call the brush's path holds the sample curve
        // instead of the user's last stroke.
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
        // The sample spans x 35 to 510 and y 35 to 96 inside this 620 by 140 bitmap. It is drawn
        // with the fixed blur and the current color, alpha, cap and width.
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
