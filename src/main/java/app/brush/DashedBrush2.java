/*
 * Records one touch stroke as a smoothed path and paints it by repeating a vector shape, loaded
 * from an SVG resource, along that path. onTouchEvent drives the path: a press starts it, each
 * move adds a curve segment ending at the midpoint of the last two samples, and release adds a
 * straight line to the last sample. draw rebuilds the stamp on every call and scales it from the
 * stroke width, so width changes show on the next frame. render replays a fixed wave of sample
 * points into the same path and draws it onto a new bitmap as a preview.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.view.MotionEvent;
import app.effect.SvgLoader;
import app.effect.SvgPath;
import com.km.drawonphotolib.DrawableIds;
import com.km.drawonphotolib.SvgDrawableIds;
import drawing.SamplePoint;

public class DashedBrush2 implements Brush {

    private Paint paint;
    private float size;
    /**
     * Previous sample, kept in whole pixels; it is the control point of the next curve and the end
     * point of the closing line.
     */
    private int lastX;
    private int lastY;
    private Path path = new Path();
    /**
     * Stroke width truncated to an int; it scales the stamp and is what getStrokeWidth returns,
     * while strokeWidth holds the value 3 larger that goes to the paint.
     */
    private int width;
    private int order;
    private Paint.Cap cap;
    private int alpha;
    private int color;
    private int strokeWidth;
    private Context context;

    public DashedBrush2(Context context) {
        this.context = context;
        this.paint = new Paint();
    }

    /**
     * Uses the previous sample as control point and ends at the midpoint, so the curve trails the
     * finger by half a step. From (35, 48) to (41, 51) the segment ends at (38, 49.5), and (41,
     * 51) becomes the next control point.
     */
    private void smoothTo(float x, float y) {
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = (int) x;
        lastY = (int) y;
    }

    /**
     * Clears any earlier stroke, so the path never holds more than one stroke.
     */
    private void startAt(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = (int) x;
        lastY = (int) y;
    }

    @Override
    public void draw(Canvas canvas) {
        context.getResources().getResourceName(DrawableIds.draw_on_photo_lib_ic_special_effect_brush_9);
        SvgPath svgPath = SvgLoader.load(context, SvgDrawableIds.draw_on_photo_lib_ic_special_effect_brush_9_svg);
        Matrix matrix = new Matrix();
        // Scale the stamp shape with the stroke width, clamped to 0.5..1.5.
        float factor = width / 20f;
        // Width 10 gives 0.5, width 24 gives 1.2, and width 40 would give 2 but is held at 1.5.
        if (factor <= 0.5f) {
            factor = 0.5f;
        } else if (factor >= 1.5f) {
            factor = 1.5f;
        }
        matrix.setScale(factor, factor);
        Path p = new Path();
        svgPath.transform(matrix, p);
        RectF rect = new RectF();
        p.computeBounds(rect, true);
        float w = (float) Math.ceil(rect.width());
        float h = (float) Math.ceil(rect.height());
        // The advance is the larger side of the scaled bounds rounded up, so stamps sit about one
        // shape apart; a 13.2 by 9.7 shape gives 14. ROTATE turns each stamp to follow the path's
        // direction.
        PathDashPathEffect pathDashPathEffect = new PathDashPathEffect(p, Math.max(w, h), 0, PathDashPathEffect.Style.ROTATE);
        paint.setPathEffect(pathDashPathEffect);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        this.cap = cap;
        paint.setStrokeCap(cap);
    }

    @Override
    public Bitmap render() {
        // Because startAt resets the shared path, the preview replaces any stroke held so far and
        // stays as the current path afterwards.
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
        int x = (int) event.getX();
        int y = (int) event.getY();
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
        // For 12.8, width becomes 12 and the paint gets 15.
        width = (int) strokeWidth;
        this.strokeWidth = width + 3;
        paint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public void setColor(int color) {
        // Paint.setColor also sets the paint's alpha from the colour, so it overrides an earlier
        // setAlpha until setAlpha is called again.
        this.color = color;
        paint.setColor(color);
    }

    /**
     * Ignores its arguments and draws a line to the last recorded sample, covering the half step
     * that the final midpoint curve left undrawn.
     */
    private void endAt(float x, float y) {
        path.lineTo(lastX, lastY);
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        // The size is truncated to a whole number; 2.7 is stored as 2.0.
        this.size = (int) size;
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
}
