/*
 * Keeps five paths that grow together: startStroke marks the stroke as begun and records its first
 * point, and each later addPoint appends the same segment to every path, shifted diagonally by -8,
 * -2, 0, +8 and +2 pixels. The paths are never reset, so every stroke stays in them and is drawn
 * again on each draw call. onTouchEvent maps a press to startStroke and each move to addPoint;
 * release is not handled. All paints share one colour and width, and draw combines the fixed
 * per-copy opacities with the opacity from setAlpha.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import drawing.SamplePoint;

/*
 * Draws each stroke as five offset paths with decreasing opacity.
 */
public class MultiPathBrush implements Brush {

    /**
     * Null until the first startStroke; addPoint reads it only after started is set.
     */
    private PointF lastPoint;
    /**
     * Set by startStroke and never cleared; addPoint ignores points until it is true.
     */
    private boolean started;
    private Path path1 = new Path();
    private Path path2 = new Path();
    private Path path3 = new Path();
    private Path path4 = new Path();
    private Path path5 = new Path();
    private int color = Color.BLACK;
    private float width = 10;
    private int alpha;
    private float strokeWidth = 10;
    private int alpha1;
    private int alpha2;
    private int alpha3;
    private int alpha4;
    private int alpha5;
    private Paint paint1 = new Paint();
    private Paint paint2;
    private Paint paint3;
    private Paint paint4;
    private Paint paint5;
    private int order;
    /**
     * Opacity from setAlpha, 255 unless changed; draw scales every copy by it, and getAlpha
     * returns it.
     */
    private int baseAlpha = 255;

    public MultiPathBrush() {
        // Round caps are set here once and setStrokeCap ignores its argument, so every segment
        // ends in a round cap and consecutive separate segments look joined.
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint2 = new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint3 = new Paint();
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint4 = new Paint();
        paint4.setStyle(Paint.Style.STROKE);
        paint4.setStrokeCap(Paint.Cap.ROUND);
        paint5 = new Paint();
        paint5.setStyle(Paint.Style.STROKE);
        paint5.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        // Alpha is applied at draw time because addPoint sets the per-path values; before the
        // first addPoint all five are 0, so nothing is visible.
        // Each is scaled by the opacity given to setAlpha; 255 leaves them as they are.
        paint1.setAlpha(alpha1 * baseAlpha / 255);
        // Integer arithmetic truncates: with baseAlpha 128, alpha2 of 230 becomes 230 * 128 / 255
        // = 115.
        paint2.setAlpha(alpha2 * baseAlpha / 255);
        paint3.setAlpha(alpha3 * baseAlpha / 255);
        paint4.setAlpha(alpha4 * baseAlpha / 255);
        paint5.setAlpha(alpha5 * baseAlpha / 255);
        // Drawn in order one to five, so later copies paint over earlier ones where they overlap.
        canvas.drawPath(path1, paint1);
        canvas.drawPath(path2, paint2);
        canvas.drawPath(path3, paint3);
        canvas.drawPath(path4, paint4);
        canvas.drawPath(path5, paint5);
    }

    @Override
    public Bitmap render() {
        // The sample is built on paths of its own, so the user's strokes stay out of the preview
        // and the sample stays out of the drawing.
        Path[] drawnPaths = {path1, path2, path3, path4, path5};
        path1 = new Path();
        path2 = new Path();
        path3 = new Path();
        path4 = new Path();
        path5 = new Path();
        SamplePoint p = new SamplePoint(35, 48, 12, 8);
        startStroke(p.getX(), p.getY());
        p = new SamplePoint(41, 51, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(65, 79, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(75, 84, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(85, 96, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(110, 96, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(140, 85, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(170, 75, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(200, 65, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(230, 55, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(260, 45, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(290, 35, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(320, 35, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(350, 45, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(370, 58, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(390, 76, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(410, 90, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(430, 90, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(460, 76, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(490, 64, 12, 8);
        addPoint(p.getX(), p.getY());
        p = new SamplePoint(510, 54, 12, 8);
        addPoint(p.getX(), p.getY());
        Bitmap b = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        draw(c);
        // Restoring the saved paths drops the sample from the drawing, but started stays true and
        // lastPoint stays at the sample's last point (510, 54).
        path1 = drawnPaths[0];
        path2 = drawnPaths[1];
        path3 = drawnPaths[2];
        path4 = drawnPaths[3];
        path5 = drawnPaths[4];
        return b;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startStroke(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                addPoint(x, y);
                break;
            }
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // width and strokeWidth always hold the same value; getStrokeWidth truncates it, so 7.9
        // reads back as 7.
        width = strokeWidth;
        this.strokeWidth = strokeWidth;
        paint1.setStrokeWidth(width);
        paint2.setStrokeWidth(this.strokeWidth);
        paint3.setStrokeWidth(this.strokeWidth);
        paint4.setStrokeWidth(this.strokeWidth);
        paint5.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public void setColor(int color) {
        // setColor also sets each paint's alpha from the colour, but draw overwrites every paint's
        // alpha before drawing, so the colour's own alpha has no effect.
        this.color = color;
        paint1.setColor(color);
        paint2.setColor(color);
        paint3.setColor(color);
        paint4.setColor(color);
        paint5.setColor(color);
    }

    public void addPoint(float x, float y) {
        // Without startStroke there is no lastPoint to draw from, so these points are dropped.
        if (!started) {
            return;
        }

        // Opacity per copy is fixed at 255, 230, 140, 130 and 120 and is reset on every point; draw
        // scales it by the value given to setAlpha.
        alpha1 = 255;
        // Every segment starts with its own moveTo, so the copies are chains of separate lines
        // rather than one joined contour. From (100, 100) to (110, 104), copy one runs from (92,
        // 92) to (102, 96) and copy four from (108, 108) to (118, 112).
        path1.moveTo(this.lastPoint.x - 8, this.lastPoint.y - 8);
        path1.lineTo(x - 8, y - 8);

        alpha2 = 230;
        path2.moveTo(this.lastPoint.x - 2, this.lastPoint.y - 2);
        path2.lineTo(x - 2, y - 2);

        alpha3 = 140;
        path3.moveTo(this.lastPoint.x, this.lastPoint.y);
        path3.lineTo(x, y);

        alpha4 = 130;
        path4.moveTo(this.lastPoint.x + 8, this.lastPoint.y + 8);
        path4.lineTo(x + 8, y + 8);

        alpha5 = 120;
        path5.moveTo(this.lastPoint.x + 2, this.lastPoint.y + 2);
        path5.lineTo(x + 2, y + 2);

        // The unshifted point is stored; each copy applies its own shift again on the next call.
        this.lastPoint = new PointF(x, y);
    }

    public void startStroke(float x, float y) {
        this.started = true;
        this.lastPoint = new PointF(x, y);

        // Each path moves to the unshifted point; the paths are not reset, so earlier strokes
        // remain.
        path1.moveTo(x, y);
        path2.moveTo(x, y);
        path3.moveTo(x, y);
        path4.moveTo(x, y);
        path5.moveTo(x, y);
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only stored here; it reaches the paints at the next draw.
        this.baseAlpha = alpha;
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
    }

    @Override
    public float getSize() {
        return 0;
    }

    @Override
    public void setSize(float size) {
    }

    @Override
    public int getAlpha() {
        return baseAlpha;
    }


    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getStrokeWidth() {
        return (int) width;
    }

    @Override
    public int getOrder() {
        return order;
    }
}
