/*
 * Draws each freehand stroke as two parallel straight lines: one follows the touch path and one is
 * shifted up and left by half the stroke size. ACTION_DOWN only records a start point. Each
 * ACTION_MOVE adds two separate segments from the previous point to the new one, and no other
 * action is handled. All strokes build up in one Path drawn with a stroking Paint. render swaps in
 * an empty Path, replays a fixed sample stroke through lineToPoint into a 620 by 140 bitmap, and
 * then puts the user's Path back.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import drawing.SamplePoint;

public class PenSketch implements Brush {

	/**
	 * Null until moveToPoint runs; lineToPoint reads it only once penDown is true.
	 */
	private PointF lastPoint;
	private boolean enabled;
	private float drawWidth;
	/**
	 * Never reset, so all strokes build up in one Path; render uses a path of its own.
	 */
	private Path path = new Path();
	private Paint paint = new Paint();
	/**
	 * Set by moveToPoint and never cleared, so only move events before the first down are dropped.
	 */
	private boolean penDown;
	private int order;
	/**
	 * Raw float size; half of it is the offset of the second line.
	 */
	private float strokeSize;
	private int size;
	private int alpha;
	private int color;

	public PenSketch() {
		// Stroking only, with flat ends, because each segment is drawn as a separate subpath.
		paint.setStyle(Style.STROKE);
		paint.setStrokeCap(Cap.BUTT);

	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		paint.setAlpha(this.alpha);

	}

	@Override
	public Bitmap render() {

		setEnabled(true);
		Path drawnPath = path;
		path = new Path();

		// Fixed sample points for the preview stroke
		SamplePoint point35x48 = new SamplePoint(35, 48, 12, 8);
		moveToPoint(point35x48.getX(), point35x48.getY());

		SamplePoint point41x51 = new SamplePoint(41, 51, 12, 8);
		lineToPoint(point41x51.getX(), point41x51.getY());

		SamplePoint point65x79 = new SamplePoint(65, 79, 12, 8);
		lineToPoint(point65x79.getX(), point65x79.getY());

		SamplePoint point75x84 = new SamplePoint(75, 84, 12, 8);
		lineToPoint(point75x84.getX(), point75x84.getY());

		SamplePoint point85x96 = new SamplePoint(85, 96, 12, 8);
		lineToPoint(point85x96.getX(), point85x96.getY());

		SamplePoint point110x96 = new SamplePoint(110, 96, 12, 8);
		lineToPoint(point110x96.getX(), point110x96.getY());

		SamplePoint point140x85 = new SamplePoint(140, 85, 12, 8);
		lineToPoint(point140x85.getX(), point140x85.getY());

		SamplePoint point170x75 = new SamplePoint(170, 75, 12, 8);
		lineToPoint(point170x75.getX(), point170x75.getY());

		SamplePoint point200x65 = new SamplePoint(200, 65, 12, 8);
		lineToPoint(point200x65.getX(), point200x65.getY());

		SamplePoint point230x55 = new SamplePoint(230, 55, 12, 8);
		lineToPoint(point230x55.getX(), point230x55.getY());

		SamplePoint point260x45 = new SamplePoint(260, 45, 12, 8);
		lineToPoint(point260x45.getX(), point260x45.getY());

		SamplePoint point290x35 = new SamplePoint(290, 35, 12, 8);
		lineToPoint(point290x35.getX(), point290x35.getY());

		SamplePoint point320x35 = new SamplePoint(320, 35, 12, 8);
		lineToPoint(point320x35.getX(), point320x35.getY());

		SamplePoint point350x45 = new SamplePoint(350, 45, 12, 8);
		lineToPoint(point350x45.getX(), point350x45.getY());

		SamplePoint point370x58 = new SamplePoint(370, 58, 12, 8);
		lineToPoint(point370x58.getX(), point370x58.getY());

		SamplePoint point390x76 = new SamplePoint(390, 76, 12, 8);
		lineToPoint(point390x76.getX(), point390x76.getY());

		SamplePoint point410x90 = new SamplePoint(410, 90, 12, 8);
		lineToPoint(point410x90.getX(), point410x90.getY());

		SamplePoint point430x90 = new SamplePoint(430, 90, 12, 8);
		lineToPoint(point430x90.getX(), point430x90.getY());

		SamplePoint point460x76 = new SamplePoint(460, 76, 12, 8);
		lineToPoint(point460x76.getX(), point460x76.getY());

		SamplePoint point490x64 = new SamplePoint(490, 64, 12, 8);
		lineToPoint(point490x64.getX(), point490x64.getY());

		SamplePoint point510x54 = new SamplePoint(510, 54, 12, 8);
		lineToPoint(point510x54.getX(), point510x54.getY());
		
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		// Putting the saved path back keeps the sample out of the user's drawing.
		path = drawnPath;
		return bitmap;

	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		float newX = event.getX();
		float newY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveToPoint(newX, newY);
			break;
		case MotionEvent.ACTION_MOVE:
			lineToPoint(newX, newY);
			break;

		}

	}

	@Override
	public void setStrokeWidth(float size) {
		this.strokeSize = size;
		// For 4.5, strokeSize stays 4.5, the paint width becomes 7 and getStrokeWidth returns 4.
		drawWidth = (int) size + 3;
		paint.setStrokeWidth(this.drawWidth);

	}

	@Override
	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}

	/**
	 * Adds two unconnected segments, each opened with its own moveTo. With strokeSize 6, going
	 * from (35,48) to (41,51) gives (35,48)-(41,51) and (32,45)-(38,48). The early return also
	 * keeps lastPoint from being read while it is null.
	 */
	public void lineToPoint(float newX, float newY) {
		if (!penDown)
			return;

		path.moveTo(lastPoint.x, lastPoint.y);
		path.lineTo(newX, newY);

		// second line offset by half the stroke size
		path.moveTo(lastPoint.x - strokeSize / 2, lastPoint.y - strokeSize / 2);
		path.lineTo(newX - strokeSize / 2, newY - strokeSize / 2);

		lastPoint = new PointF(newX, newY);
	}

	/**
	 * Adds nothing to the path; the first move event draws from this point.
	 */
	public void moveToPoint(float newX, float newY) {
		penDown = true;
		lastPoint = new PointF(newX, newY);

	}

	@Override
	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public void draw(Canvas canvas) {

		// One call draws every stroke, so a new colour, alpha or width applies to all past strokes
		// at once.
		canvas.drawPath(path, paint);

	}

	/**
	 * The cap stays BUTT, as set in the constructor.
	 */
	@Override
	public void setStrokeCap(Cap cap) {

	}

	@Override
	public float getSize() {
		return size;
	}

	@Override
	public void setSize(float size) {
		// The size is truncated to a whole number, so getSize returns 3.0 for 3.9.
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
		// Returns the raw size with the fraction dropped, not the drawn width, which is 3 larger.
		return (int) strokeSize;
	}

	@Override
	public int getOrder() {
		return order;
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

}
