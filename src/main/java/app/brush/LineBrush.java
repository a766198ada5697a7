/*
 * Draws a sketchy line: each drag segment is stroked once at its true position and twice more with
 * randomly shifted end points, all into one path that is never cleared. Touch events go through
 * startLine, addJitterSegment and extendLine, which share the path and lastPoint, and draw strokes
 * the whole path with a round-capped paint. render swaps in a fresh path for a fixed sample
 * gesture, draws it into a 620x140 bitmap and then puts the user's path back. The paint width is
 * capped at 10 pixels, and that cap also limits the jitter.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import drawing.SamplePoint;

public class LineBrush implements Brush {
	private int color;
	/**
	 * The width given to the paint: the requested width truncated, but never above 10. It also
	 * sets the jitter range, from 0 to paintWidth + 1 pixels per coordinate.
	 */
	private int paintWidth;
	private int alpha;
	private Paint paint;
	/**
	 * Start point of the next segment; it is null until startLine runs, so a move event before any
	 * down event throws a NullPointerException.
	 */
	private PointF lastPoint;
	private int order;
	private int strokeWidth;
	private Path path;

	/**
	 * The path is never reset, so every gesture adds to the same drawing; render uses a path of its
	 * own.
	 */
	public LineBrush() {
		path = new Path();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Cap.ROUND);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		this.paint.setAlpha(alpha);
	}

	@Override
	public Bitmap render() {
		// Sets the user's path aside so the sample stroke does not mix into it and the drawing
		// survives the preview.
		Path drawnPath = path;
		path = new Path();
		SamplePoint point35x48 = new SamplePoint(35,48,12,8);
		startLine(point35x48.getX(),point35x48.getY());
		SamplePoint point41x51 = new SamplePoint(41,51,12,8);
		addJitterSegment(point41x51.getX(),point41x51.getY());
		SamplePoint point65x79 = new SamplePoint(65,79,12,8);
		addJitterSegment(point65x79.getX(),point65x79.getY());
		SamplePoint point75x84 = new SamplePoint(75,84,12,8);
		addJitterSegment(point75x84.getX(),point75x84.getY());
		SamplePoint point85x96 = new SamplePoint(85,96,12,8);
		addJitterSegment(point85x96.getX(),point85x96.getY());
		SamplePoint point110x96 = new SamplePoint(110,96,12,8);
		addJitterSegment(point110x96.getX(),point110x96.getY());
		SamplePoint point140x85 = new SamplePoint(140,85,12,8);
		addJitterSegment(point140x85.getX(),point140x85.getY());
		SamplePoint point170x75 = new SamplePoint(170,75,12,8);
		addJitterSegment(point170x75.getX(),point170x75.getY());
		SamplePoint point200x65 = new SamplePoint(200,65,12,8);
		addJitterSegment(point200x65.getX(),point200x65.getY());
		SamplePoint point230x55 = new SamplePoint(230,55,12,8);
		addJitterSegment(point230x55.getX(),point230x55.getY());
		SamplePoint point260x45 = new SamplePoint(260,45,12,8);
		addJitterSegment(point260x45.getX(),point260x45.getY());
		SamplePoint point290x35 = new SamplePoint(290,35,12,8);
		addJitterSegment(point290x35.getX(),point290x35.getY());
		SamplePoint point320x35 = new SamplePoint(320,35,12,8);
		addJitterSegment(point320x35.getX(),point320x35.getY());
		SamplePoint point350x45 = new SamplePoint(350,45,12,8);
		addJitterSegment(point350x45.getX(),point350x45.getY());
		SamplePoint point370x58 = new SamplePoint(370,58,12,8);
		addJitterSegment(point370x58.getX(),point370x58.getY());
		SamplePoint point390x76 = new SamplePoint(390,76,12,8);
		addJitterSegment(point390x76.getX(),point390x76.getY());
		SamplePoint point410x90 = new SamplePoint(410,90,12,8);
		addJitterSegment(point410x90.getX(),point410x90.getY());
		SamplePoint point430x90 = new SamplePoint(430,90,12,8);
		addJitterSegment(point430x90.getX(),point430x90.getY());
		SamplePoint point460x76 = new SamplePoint(460,76,12,8);
		addJitterSegment(point460x76.getX(),point460x76.getY());
		SamplePoint point490x64 = new SamplePoint(490,64,12,8);
		addJitterSegment(point490x64.getX(),point490x64.getY());
		SamplePoint point510x54 = new SamplePoint(510,54,12,8);
		addJitterSegment(point510x54.getX(),point510x54.getY());
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		// Restoring the path keeps the drawing, but lastPoint is not restored and now holds the
		// sample's last point.
		path = drawnPath;
		return bitmap;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startLine(x, y);
            break;
        case MotionEvent.ACTION_UP:
            extendLine(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            addJitterSegment(x, y);
            break;
}
	}

	@Override
	public void setStrokeWidth(float width) {
		this.strokeWidth = ((int) width);
		// Example: 25.0 gives strokeWidth 25 but paintWidth 10, while 7.9 gives 7 for both. The
		// test uses the untruncated float, so 10.5 is capped to 10 as well.
		if (width > 10.0F) {
			this.paintWidth = 10;
		} else {
			this.paintWidth = this.strokeWidth;
		}
		this.paint.setStrokeWidth(this.paintWidth);
	}

	@Override
	public void setColor(int color) {
		this.color = color;
		this.paint.setColor(color);
	}

	// Adds the segment from the last point plus two copies whose endpoints are
	// shifted by random amounts, one backwards and one forwards.
	public void addJitterSegment(float x, float y) {
		// Each coordinate shift is drawn on its own, so with paintWidth 4 every coordinate of this
		// copy moves back by 0 to 5 pixels, and the copy is usually not parallel to the true
		// segment.
		this.path.moveTo((float) (this.lastPoint.x - randomInRange(0, 1 + this.paintWidth)),
						 (float) (this.lastPoint.y - randomInRange(0, 1 + this.paintWidth)));
		this.path.lineTo((float) (x - randomInRange(0, 1 + this.paintWidth)),
						 (float) (y - randomInRange(0, 1 + this.paintWidth)));
		// Every stroke starts with moveTo, so the three strokes are separate subpaths and none
		// joins the previous segment; the round caps hide the seams.
		this.path.moveTo(this.lastPoint.x, this.lastPoint.y);
		this.path.lineTo(x, y);
		this.path.moveTo((float) (this.lastPoint.x + randomInRange(0, 1 + this.paintWidth)),
						 (float) (this.lastPoint.y + randomInRange(0, 1 + this.paintWidth)));
		this.path.lineTo((float) (x + randomInRange(0, 1 + this.paintWidth)),
						 (float) (y + randomInRange(0, 1 + this.paintWidth)));
		this.lastPoint = new PointF(x, y);
	}

	/**
	 * Sets the start point without clearing the path, so the new gesture is added to the earlier
	 * ones.
	 */
	public void startLine(float x, float y) {
		this.lastPoint = new PointF(x, y);
		this.path.moveTo(x, y);
	}

	/**
	 * Called on ACTION_UP. After any move, the path's current point is the end of the
	 * forward-shifted copy, so this straight line runs from there to the lift point.
	 */
	public void extendLine(float x, float y) {
		this.lastPoint = new PointF(x, y);
		this.path.lineTo(this.lastPoint.x, this.lastPoint.y);
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public void setStrokeCap(Cap cap) {
		// Replaces the round cap set by the constructor; the cap is not stored in a field.
		this.paint.setStrokeCap(cap);
	}

	@Override
	public float getSize() {
		return 0.0F;
	}

	@Override
	public void setSize(float size) {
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

	@Override
	public int getOrder() {
		return this.order;
	}

	/**
	 * Returns a whole number from min to max inclusive, as a double: the product lies in [0,
	 * max-min+1), and floor picks one of max-min+1 equal steps. For example, (0, 11) gives one of
	 * 0 through 11.
	 */
	public double randomInRange(int min, int max) {
		return Math.floor(Math.random() * (max - min + 1)) + min;
	}
}
