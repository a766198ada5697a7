/*
 * Records one touch gesture as a smoothed Android Path and strokes it onto a canvas, with a white
 * shadow layer under it. Touch events drive startStroke, addSmoothSegment and finishStroke, which
 * share the path and the last point kept in lastX and lastY. draw then paints that path with the
 * one stroke paint. render replays a fixed sample gesture through the same methods into a 620x140
 * bitmap, which replaces whatever stroke the path held. The width, colour, alpha and cap setters
 * write both a field and the paint, and the getters read back the fields.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.view.MotionEvent;

import drawing.SamplePoint;

public class GlowBrush implements Brush {

	@SuppressWarnings("unused")
	private Paint solidPaint;
	@SuppressWarnings("unused")
	private Paint outerPaint;
	@SuppressWarnings("unused")
	private Paint innerPaint;
	/**
	 * This is the paint that draw hands to drawPath; its style is fixed to STROKE in the
	 * constructor, and the setters change its width, colour, alpha and cap.
	 */
	private Paint paint;
	private Path path;
	private int alpha;
	/**
	 * Previous touch position, truncated to whole pixels; it is the control point of the next
	 * curve and the end point that finishStroke draws its line to.
	 */
	private int lastY;
	private int lastX;
	private int color;
	private int strokeWidth;
	@SuppressWarnings("unused")
	private int pendingWidth;
	private int size;
	private Cap cap;
	private boolean preview;
	private int order;

	public GlowBrush() {
		paint=new Paint();
		paint.setStyle(Paint.Style.STROKE);
		path=new Path();
	}
	/**
	 * Draws a quadratic curve whose control point is the previous position and whose end is the
	 * midpoint between it and the new position, so the line bends through the touch points instead
	 * of making corners at them. For example, with the last point at (10,20) and a new point at
	 * (30,40), the curve ends at (20,30) with control (10,20), and (30,40) becomes the next
	 * control point.
	 */
	private void addSmoothSegment(float x, float y) {
		path.quadTo(lastX, lastY, (lastX+x)/2, (lastY+y)/2);
		lastX = (int) x;
		lastY = (int) y;
	}
	/**
	 * Resets the whole path first, so only the latest stroke is kept and drawn; the start point
	 * becomes the first control point.
	 */
	private void startStroke(float x, float y) {
		path.reset();
		path.moveTo(x, y);
		lastX = (int) x;
		lastY = (int) y;
	}

	@Override
	public void draw(Canvas canvas) {

		innerPaint = new Paint();
		innerPaint.setStrokeWidth(this.strokeWidth);
		innerPaint.setAlpha(this.alpha);
		innerPaint.setColor(Color.WHITE);
		innerPaint.setAntiAlias(true);
		innerPaint.setDither(true);
		innerPaint.setStyle(Paint.Style.STROKE);
		innerPaint.setStrokeJoin(Paint.Join.ROUND);

		outerPaint = new Paint();
		outerPaint.setStrokeWidth(this.strokeWidth);
		outerPaint.setAlpha(this.alpha);
		outerPaint.setColor(Color.WHITE);
		outerPaint.setAntiAlias(true);
		outerPaint.setDither(true);
		outerPaint.setStyle(Paint.Style.STROKE);
		outerPaint.setStrokeJoin(Paint.Join.ROUND);

		solidPaint = new Paint();
		solidPaint.setStrokeWidth(this.strokeWidth);
		solidPaint.setAlpha(this.alpha);
		solidPaint.setColor(Color.WHITE);
		solidPaint.setAntiAlias(true);
		solidPaint.setDither(true);
		solidPaint.setStyle(Paint.Style.STROKE);
		solidPaint.setStrokeJoin(Paint.Join.ROUND);

		innerPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER));
		outerPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER));
		solidPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));

		this.paint.setAntiAlias(true);
		// The shadow is blurred with radius 30 and offset 10 pixels right and 5 down, and it is
		// white whatever the stroke colour is.
		this.paint.setShadowLayer(30, 10, 5, Color.WHITE);

		canvas.drawPath(this.path, this.paint);
	}

	/**
	 * setColor also writes the colour's own alpha byte into the paint while this field keeps its
	 * value, so the alpha that reaches the paint comes from whichever of the two setters ran last.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		this.paint.setAlpha(alpha);
	}

	/**
	 * The sample points are fed to startStroke and addSmoothSegment like a drag, with no
	 * finishStroke, so the preview curve ends halfway between the last two points. Because
	 * startStroke resets the shared path, any stroke drawn by touch is discarded.
	 */
	public Bitmap render() {
		setPreview(true);
		SamplePoint point35x48 = new SamplePoint(35,48,12,8);
		startStroke(point35x48.getX(),point35x48.getY());
		SamplePoint point41x51 = new SamplePoint(41,51,12,8);
		addSmoothSegment(point41x51.getX(),point41x51.getY());
		SamplePoint point65x79 = new SamplePoint(65,79,12,8);
		addSmoothSegment(point65x79.getX(),point65x79.getY());
		SamplePoint point75x84 = new SamplePoint(75,84,12,8);
		addSmoothSegment(point75x84.getX(),point75x84.getY());
		SamplePoint point85x96 = new SamplePoint(85,96,12,8);
		addSmoothSegment(point85x96.getX(),point85x96.getY());
		SamplePoint point110x96 = new SamplePoint(110,96,12,8);
		addSmoothSegment(point110x96.getX(),point110x96.getY());
		SamplePoint point140x85 = new SamplePoint(140,85,12,8);
		addSmoothSegment(point140x85.getX(),point140x85.getY());
		SamplePoint point170x75 = new SamplePoint(170,75,12,8);
		addSmoothSegment(point170x75.getX(),point170x75.getY());
		SamplePoint point200x65 = new SamplePoint(200,65,12,8);
		addSmoothSegment(point200x65.getX(),point200x65.getY());
		SamplePoint point230x55 = new SamplePoint(230,55,12,8);
		addSmoothSegment(point230x55.getX(),point230x55.getY());
		SamplePoint point260x45 = new SamplePoint(260,45,12,8);
		addSmoothSegment(point260x45.getX(),point260x45.getY());
		SamplePoint point290x35 = new SamplePoint(290,35,12,8);
		addSmoothSegment(point290x35.getX(),point290x35.getY());
		SamplePoint point320x35 = new SamplePoint(320,35,12,8);
		addSmoothSegment(point320x35.getX(),point320x35.getY());
		SamplePoint point350x45 = new SamplePoint(350,45,12,8);
		addSmoothSegment(point350x45.getX(),point350x45.getY());
		SamplePoint point370x58 = new SamplePoint(370,58,12,8);
		addSmoothSegment(point370x58.getX(),point370x58.getY());
		SamplePoint point390x76 = new SamplePoint(390,76,12,8);
		addSmoothSegment(point390x76.getX(),point390x76.getY());
		SamplePoint point410x90 = new SamplePoint(410,90,12,8);
		addSmoothSegment(point410x90.getX(),point410x90.getY());
		SamplePoint point430x90 = new SamplePoint(430,90,12,8);
		addSmoothSegment(point430x90.getX(),point430x90.getY());
		SamplePoint point460x76 = new SamplePoint(460,76,12,8);
		addSmoothSegment(point460x76.getX(),point460x76.getY());
		SamplePoint point490x64 = new SamplePoint(490,64,12,8);
		addSmoothSegment(point490x64.getX(),point490x64.getY());
		SamplePoint point510x54 = new SamplePoint(510,54,12,8);
		addSmoothSegment(point510x54.getX(),point510x54.getY());
		// A newly created bitmap is fully transparent, and ARGB_8888 keeps the partial alpha of
		// the shadow and the anti-aliased edges.
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return bitmap;
	}

	/**
	 * Each call clears the preview flag. Coordinates are truncated to int before use, so 12.9
	 * becomes 12.
	 */
	public void onTouchEvent(MotionEvent event) {
		setPreview(false);
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
        // Other actions leave the path unchanged.
        case MotionEvent.ACTION_DOWN:
            startStroke(x, y);
            break;
        case MotionEvent.ACTION_UP:
            finishStroke(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            addSmoothSegment(x, y);
            break;
		}
	}

	/**
	 * The width is truncated before storing, so 4.7 becomes 4, and the paint gets that whole-pixel
	 * width.
	 */
	public void setStrokeWidth(float width) {
		this.strokeWidth = ((int) width);
		this.pendingWidth = this.strokeWidth;
		this.paint.setStrokeWidth(this.strokeWidth);
	}

	public void setColor(int color) {
		this.color = color;
		this.paint.setColor(color);
	}

	/**
	 * addSmoothSegment stops halfway to the last recorded point, so this straight line carries the
	 * path on to that point; the lift position is not added.
	 */
	private void finishStroke(float x, float y) {
		path.lineTo(lastX, lastY);
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public void setStrokeCap(Cap cap) {
		applyCap(cap);
	}

	/**
	 * setSize stores the size truncated to int, and it is returned as a float, so 3.8 reads back
	 * as 3.0.
	 */
	public float getSize() {
		return this.size;
	}

	public void setSize(float size) {
		this.size = (int)size;
	}

	public int getAlpha() {
		return this.alpha;
	}

	public int getColor() {
		return this.color;
	}

	public int getStrokeWidth() {
		return this.strokeWidth;
	}

	public int getOrder() {
		return this.order;
	}
	public void setPreview(boolean preview){
		this.preview=preview;
	}
	/**
	 * Stores the cap and sets it on the paint, so the drawn stroke ends follow it.
	 */
	public void applyCap(Cap cap){
		this.cap=cap;
		this.paint.setStrokeCap(cap);
	}
}
