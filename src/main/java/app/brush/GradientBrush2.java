/*
 * Records one touch stroke as a smoothed path, keeping float coordinates, and strokes it with a
 * striped linear gradient instead of a plain colour. The paint is set up once as an anti-aliased,
 * dithered stroke, and the setters update both it and the fields the getters read. draw builds a
 * new shader from the current colour and width on every call, so both take effect on the next
 * frame. render replays a fixed wave of sample points into the same path, replacing any stroke
 * held, and draws it onto a new 620 by 140 bitmap.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import drawing.SamplePoint;

public class GradientBrush2 implements Brush {

    private int width;
    private int strokeWidth;
    private int alpha;
    private int color;
    private int order;
    private float lastX;
    private float lastY;
    private boolean drawing;
    private Path path = new Path();
    private Paint paint = new Paint();

    public GradientBrush2() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    // Alternates the brush colour with red, yellow, green, blue and magenta.
    private int[] buildColors() {
        // The brush colour fills every even index, so the gradient starts and ends on it.
        int[] colors = new int[11];
        colors[0] = color;
        colors[1] = 0xFFFF0000;
        colors[2] = color;
        colors[3] = 0xFFFFFF00;
        colors[4] = color;
        colors[5] = 0xFF00FF00;
        colors[6] = color;
        colors[7] = 0xFF0000FF;
        colors[8] = color;
        colors[9] = 0xFFFF00FF;
        colors[10] = color;
        return colors;
    }

    private void smoothTo(float x, float y) {
        // The control point is the previous sample and the end point is the midpoint; from (35,
        // 48) to (41, 51) the segment ends at (38, 49.5).
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    private void startAt(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        int[] colors = buildColors();
        // The gradient runs along y from 0 to width with no explicit positions, so the 11 colours
        // are spread evenly over ten gaps; width 20 gives a colour change every 2 pixels. MIRROR
        // repeats it back and forth past that span.
        Shader shader = new LinearGradient(0, 0, 0, width, colors, null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        // Rotating by 90 degrees about the origin turns the gradient axis onto the x axis, so the
        // stripes change colour along the horizontal direction of the canvas.
        matrix.setRotate(90);
        shader.setLocalMatrix(matrix);
        // With a shader set, the paint's colour no longer supplies RGB, but its alpha still
        // applies, so setAlpha and the alpha of the colour passed to setColor still fade the
        // stripes.
        paint.setShader(shader);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public Bitmap render() {
        setDrawing(true);
        SamplePoint p = new SamplePoint(35, 48, 12, 8);
        startAt(p.getX(), p.getY());
        p = new SamplePoint(41, 51, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(65, 79, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(75, 84, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(85, 96, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(110, 96, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(140, 85, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(170, 75, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(200, 65, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(230, 55, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(260, 45, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(290, 35, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(320, 35, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(350, 45, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(370, 58, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(390, 76, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(410, 90, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(430, 90, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(460, 76, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(490, 64, 12, 8);
        smoothTo(p.getX(), p.getY());
        p = new SamplePoint(510, 54, 12, 8);
        smoothTo(p.getX(), p.getY());
        Bitmap b = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        draw(c);
        return b;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startAt(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                smoothTo(x, y);
                break;
            }
            case MotionEvent.ACTION_UP: {
                endAt(x, y);
                break;
            }
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // Truncates the width, so 12.8 is drawn as 12, and 12 is also the gradient's stripe span.
        width = (int) strokeWidth;
        this.strokeWidth = width;
        paint.setStrokeWidth(width);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // Paint.setColor also replaces the paint's alpha with the colour's own, overriding an
        // earlier setAlpha.
        paint.setColor(color);
    }

    private void endAt(float x, float y) {
        // Ignores its arguments and draws a line to the last sample, covering the half step that
        // the final midpoint curve left out.
        path.lineTo(lastX, lastY);
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        // The cap goes straight to the paint and is not stored.
        paint.setStrokeCap(cap);
    }

    @Override
    public float getSize() {
        // This brush has no size setting; it always reports 0, and setSize has no effect.
        return 0;
    }

    @Override
    public void setSize(float size) {
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getStrokeWidth() {
        return width;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }
}
