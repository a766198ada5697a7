/*
 * Turns touches into a growing list of circles rather than a path. Touch down and each move append
 * one dot at the finger position. Each dot is built from a random value between 5 and twice the
 * size and a random value from 0 to 254. Draw paints every stored dot as a circle, using the
 * radius and alpha that dot carries. Dots build up across strokes; only render swaps the list out,
 * and it puts the user's dots back after drawing its sample. A static flag shared by all instances
 * is cleared by onTouchEvent and set by render.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.view.MotionEvent;
import drawing.SamplePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DotBrush implements Brush {
    private int alpha;
    private int color;
    private List<SamplePoint> dots = new ArrayList();
    /**
     * Static, so every DotBrush shares one value. onTouchEvent sets it to false and render sets it
     * to true; nothing here clears it after a render.
     */
    public static boolean drawing = false;
    private int order;
    private Paint paint = new Paint();
    private Random random = new Random();
    /**
     * Capped at 5 by setSize, so randomInRange(5, size * 2) is never asked for more than 10.
     */
    private int size;
    private Cap strokeCap;
    /**
     * Kept only for getStrokeWidth; it never reaches the paint.
     */
    private int strokeWidth;

    /**
     * Scales Math.random, not the random field, by the span plus one and floors the result, which
     * gives a whole number from min to max when max >= min. For (5, 10) the product lies in [5,
     * 11) and floors to 5 through 10. When max is below min the span shrinks or turns negative.
     * For (5, 4) the factor is 0, so the result is always 5. For (5, 2) the value lies in (3, 5]
     * and floors to 3 or 4, or to 5 when Math.random returns 0.
     */
    public double randomInRange(int min, int max) {
        return Math.floor((Math.random() * ((max - min) + 1)) + min);
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public DotBrush() {
    }

    // Each dot carries its own alpha and radius.
    @Override
    public void draw(Canvas canvas) {
        for (SamplePoint samplePoint : this.dots) {
            // The paint's style is never set, so it keeps Paint's default fill and each dot is a
            // filled disc. Setting alpha per dot overwrites the paint's alpha: after draw the
            // paint keeps the last dot's value, while the alpha field still returns what setAlpha
            // stored.
            this.paint.setAlpha(samplePoint.getAlpha());
            canvas.drawCircle((float) samplePoint.getX(), (float) samplePoint.getY(), (float) samplePoint.getRadius(), this.paint);
        }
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

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = (int) strokeWidth;
    }

    @Override
    public void setSize(float newSize) {
        // Values above 5 become 5 and the rest are truncated, so 7 gives 5 and 3.8 gives 3. Zero
        // and negative values pass through unchanged.
        if (newSize > 5) {
            this.size = 5;
        } else {
            this.size = (int) newSize;
        }
        this.paint.setStrokeWidth(this.size);
    }

    @Override
    public void setColor(int color) {
        // Paint.setColor also sets the paint's alpha from the color, though draw resets alpha for
        // every dot anyway.
        this.paint.setColor(color);
        this.color = color;
    }

    public void addDotOnMove(float x, float y) {
        // The third value comes from randomInRange(5, size * 2) and the fourth from nextInt(255),
        // which yields 0 to 254.
        this.dots.add(new SamplePoint((int) x, (int) y, (int) randomInRange(5, this.size * 2), this.random.nextInt(255)));
    }

    /**
     * Built the same way as addDotOnMove; a touch down does not clear earlier dots, so a new
     * stroke adds to the old ones.
     */
    public void addDotOnDown(float x, float y) {
        this.dots.add(new SamplePoint((int) x, (int) y, (int) randomInRange(5, this.size * 2), this.random.nextInt(255)));
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Cleared on every event, including events that add no dot.
        drawing = false;
        float x = event.getX();
        float y = event.getY();
        // Up, cancel and every other action fall to the default branch and add nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                addDotOnDown(x, y);
                return;
            case MotionEvent.ACTION_MOVE:
                addDotOnMove(x, y);
                return;
            default:
                return;
        }
    }

    @Override
    public float getSize() {
        return this.size;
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

    // Draws a fixed sample stroke into a preview bitmap; every sample point
    // is added once directly and once more through the touch helpers.
    @Override
    public Bitmap render() {
        // Set before drawing starts and still set when render returns.
        drawing = true;
        // The sample dots go to a list of their own, so the user's dots stay out of the preview
        // and the sample stays out of the drawing.
        List<SamplePoint> drawnDots = this.dots;
        this.dots = new ArrayList();
        // Sample dots use the same random construction as touch dots, so each preview looks
        // different. The 21 sample positions each get a second dot from the helper, which puts 42
        // dots in the preview.
        SamplePoint point35x48 = new SamplePoint(35, 48, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point35x48);
        addDotOnDown(point35x48.getX(), point35x48.getY());
        SamplePoint point41x51 = new SamplePoint(41, 51, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point41x51);
        addDotOnMove(point41x51.getX(), point41x51.getY());
        SamplePoint point65x79 = new SamplePoint(65, 79, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point65x79);
        addDotOnMove(point65x79.getX(), point65x79.getY());
        SamplePoint point75x84 = new SamplePoint(75, 84, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point75x84);
        addDotOnMove(point75x84.getX(), point75x84.getY());
        SamplePoint point85x96 = new SamplePoint(85, 96, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point85x96);
        addDotOnMove(point85x96.getX(), point85x96.getY());
        SamplePoint point110x96 = new SamplePoint(110, 96, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point110x96);
        addDotOnMove(point110x96.getX(), point110x96.getY());
        SamplePoint point140x85 = new SamplePoint(140, 85, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point140x85);
        addDotOnMove(point140x85.getX(), point140x85.getY());
        SamplePoint point170x75 = new SamplePoint(170, 75, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point170x75);
        addDotOnMove(point170x75.getX(), point170x75.getY());
        SamplePoint point200x65 = new SamplePoint(200, 65, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point200x65);
        addDotOnMove(point200x65.getX(), point200x65.getY());
        SamplePoint point230x55 = new SamplePoint(230, 55, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point230x55);
        addDotOnMove(point230x55.getX(), point230x55.getY());
        SamplePoint point260x45 = new SamplePoint(260, 45, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point260x45);
        addDotOnMove(point260x45.getX(), point260x45.getY());
        SamplePoint point290x35 = new SamplePoint(290, 35, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point290x35);
        addDotOnMove(point290x35.getX(), point290x35.getY());
        SamplePoint point320x35 = new SamplePoint(320, 35, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point320x35);
        addDotOnMove(point320x35.getX(), point320x35.getY());
        SamplePoint point350x45 = new SamplePoint(350, 45, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point350x45);
        addDotOnMove(point350x45.getX(), point350x45.getY());
        SamplePoint point370x58 = new SamplePoint(370, 58, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point370x58);
        addDotOnMove(point370x58.getX(), point370x58.getY());
        SamplePoint point390x76 = new SamplePoint(390, 76, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point390x76);
        addDotOnMove(point390x76.getX(), point390x76.getY());
        SamplePoint point410x90 = new SamplePoint(410, 90, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point410x90);
        addDotOnMove(point410x90.getX(), point410x90.getY());
        SamplePoint point430x90 = new SamplePoint(430, 90, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point430x90);
        addDotOnMove(point430x90.getX(), point430x90.getY());
        SamplePoint point460x76 = new SamplePoint(460, 76, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point460x76);
        addDotOnMove(point460x76.getX(), point460x76.getY());
        SamplePoint point490x64 = new SamplePoint(490, 64, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point490x64);
        addDotOnMove(point490x64.getX(), point490x64.getY());
        SamplePoint point510x54 = new SamplePoint(510, 54, (int) randomInRange(5, this.size * 2), this.random.nextInt(255));
        this.dots.add(point510x54);
        addDotOnMove(point510x54.getX(), point510x54.getY());
        // Drawn with the current paint color; each dot's opacity comes from its own random value
        // rather than from setAlpha.
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Config.ARGB_8888);
        draw(new Canvas(bitmap));
        // Restoring the saved reference brings the user's dots back and drops the 42 sample dots.
        this.dots = drawnDots;
        return bitmap;
    }
}
