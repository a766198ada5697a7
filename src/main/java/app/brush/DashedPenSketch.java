/*
 * Draws a freehand stroke as a row of triangles stamped along a path. Touch events build one Path
 * from quadratic curves through the midpoints of consecutive samples, and each ACTION_DOWN resets
 * it, so only the latest stroke is kept. draw stamps a triangle of side paintWidth every
 * paintWidth pixels, turned to follow the path. render feeds a fixed sample stroke through the
 * same path-building calls and draws it into a 620 by 140 bitmap. The colour, alpha, cap and width
 * setters write straight to the Paint used by draw.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.view.MotionEvent;

import drawing.SamplePoint;

public class DashedPenSketch implements Brush {

	/**
	 * Last sampled point in whole pixels; quadToPoint uses it as the control point and lineToPoint
	 * ends the stroke on it.
	 */
	private int lastX, lastY;
	private boolean enabled;
	private Cap strokeCap;
	private Path path = new Path();
	private Paint paint = new Paint();
	private int order;
	private int strokeWidth;
	private float size;
	private int alpha;
	private int color;
	/**
	 * Stroke width plus 3; it sets both the triangle size and the spacing between stamps.
	 */
	private int paintWidth;

	/**
	 * Builds a triangle r wide and r tall around the origin: for r = 8 the corners are (-4,-4),
	 * (4,-4) and (0,4), and the origin is the point placed on the path.
	 */
	private Path createDashShape(float r) {

		Path path = new Path();
		path.moveTo(-r / 2, -r / 2);
		path.lineTo(r / 2, -r / 2);
		path.lineTo(0, r / 2);
		path.close();

		return path;
	}

	/**
	 * Curves to the midpoint of the previous and new samples, using the previous sample as control
	 * point, which gives a smooth line. From (35,48) to (41,51) the curve ends at (38,49.5) and
	 * lastX, lastY become 41 and 51, so the next curve starts at that midpoint.
	 */
	private void quadToPoint(float x, float y) {
		path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);

		lastX = (int) x;
		lastY = (int) y;
	}

	private void moveToPoint(float x, float y) {

		// Clearing here means each new stroke replaces the one before it.
		path.reset();
		path.moveTo(x, y);

		lastX = (int) x;
		lastY = (int) y;
	}

	/**
	 * Builds the effect on every call, so it always uses the current paintWidth. Both the
	 * triangle size and its spacing equal paintWidth, so triangles sit edge to edge.
	 */
	@Override
	public void draw(Canvas canvas) {

		Path dash = createDashShape(this.paintWidth);

		// PathDashPathEffect needs a positive advance, so setStrokeWidth must have run, with a
		// size whose whole part is -2 or more, before draw.
		PathDashPathEffect effect = new PathDashPathEffect(dash, this.paintWidth, 0.0f,
				PathDashPathEffect.Style.ROTATE);
		paint.setPathEffect(effect);
		canvas.drawPath(path, paint);

	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		paint.setAlpha(this.alpha);

	}

	@Override
	public void setStrokeCap(Cap cap) {
		this.strokeCap = cap;
		paint.setStrokeCap(this.strokeCap);
	}

	@Override
	public Bitmap render() {
		setEnabled(true);

		// Fixed sample points for the preview stroke
		SamplePoint point35x48 = new SamplePoint(35, 48, 12, 8);
		// The sample uses the same path as touch input, so it replaces whatever the user drew and
		// stays in the path after rendering.
		moveToPoint(point35x48.getX(), point35x48.getY());

		SamplePoint point41x51 = new SamplePoint(41, 51, 12, 8);
		quadToPoint(point41x51.getX(), point41x51.getY());

		SamplePoint point65x79 = new SamplePoint(65, 79, 12, 8);
		quadToPoint(point65x79.getX(), point65x79.getY());

		SamplePoint point75x84 = new SamplePoint(75, 84, 12, 8);
		quadToPoint(point75x84.getX(), point75x84.getY());

		SamplePoint point85x96 = new SamplePoint(85, 96, 12, 8);
		quadToPoint(point85x96.getX(), point85x96.getY());

		SamplePoint point110x96 = new SamplePoint(110, 96, 12, 8);
		quadToPoint(point110x96.getX(), point110x96.getY());

		SamplePoint point140x85 = new SamplePoint(140, 85, 12, 8);
		quadToPoint(point140x85.getX(), point140x85.getY());

		SamplePoint point170x75 = new SamplePoint(170, 75, 12, 8);
		quadToPoint(point170x75.getX(), point170x75.getY());

		SamplePoint point200x65 = new SamplePoint(200, 65, 12, 8);
		quadToPoint(point200x65.getX(), point200x65.getY());

		SamplePoint point230x55 = new SamplePoint(230, 55, 12, 8);
		quadToPoint(point230x55.getX(), point230x55.getY());

		SamplePoint point260x45 = new SamplePoint(260, 45, 12, 8);
		quadToPoint(point260x45.getX(), point260x45.getY());

		SamplePoint point290x35 = new SamplePoint(290, 35, 12, 8);
		quadToPoint(point290x35.getX(), point290x35.getY());

		SamplePoint point320x35 = new SamplePoint(320, 35, 12, 8);
		quadToPoint(point320x35.getX(), point320x35.getY());

		SamplePoint point350x45 = new SamplePoint(350, 45, 12, 8);
		quadToPoint(point350x45.getX(), point350x45.getY());

		SamplePoint point370x58 = new SamplePoint(370, 58, 12, 8);
		quadToPoint(point370x58.getX(), point370x58.getY());

		SamplePoint point390x76 = new SamplePoint(390, 76, 12, 8);
		quadToPoint(point390x76.getX(), point390x76.getY());

		SamplePoint point410x90 = new SamplePoint(410, 90, 12, 8);
		quadToPoint(point410x90.getX(), point410x90.getY());

		SamplePoint point430x90 = new SamplePoint(430, 90, 12, 8);
		quadToPoint(point430x90.getX(), point430x90.getY());

		SamplePoint point460x76 = new SamplePoint(460, 76, 12, 8);
		quadToPoint(point460x76.getX(), point460x76.getY());

		SamplePoint point490x64 = new SamplePoint(490, 64, 12, 8);
		quadToPoint(point490x64.getX(), point490x64.getY());

		SamplePoint point510x54 = new SamplePoint(510, 54, 12, 8);
		quadToPoint(point510x54.getX(), point510x54.getY());
		
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return bitmap;

	}

	@Override
	public void onTouchEvent(MotionEvent event) {

		// Coordinates are truncated to whole pixels; any action other than down, move or up is
		// ignored.
		int newX = (int) event.getX();
		int newY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveToPoint(newX, newY);
			break;
		case MotionEvent.ACTION_MOVE:
			quadToPoint(newX, newY);
			break;
		case MotionEvent.ACTION_UP:
			// Closes the gap from the last curve's midpoint to the last stored sample point.
			lineToPoint(newX, newY);
			break;
		}

	}

	@Override
	public void setStrokeWidth(float size) {
		// For 5.7 the stored width is 5 and paintWidth is 8; getStrokeWidth reports 5, not the
		// drawn size.
		this.strokeWidth = (int)size;
		paintWidth = this.strokeWidth + 3;
		paint.setStrokeWidth(this.paintWidth);

	}

	@Override
	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}

	private void lineToPoint(float x, float y) {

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
		// The fraction is dropped: setSize(2.6) makes getSize return 2.0.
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
		return this.strokeWidth;
	}

	@Override
	public int getOrder() {
		return order;
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

}
