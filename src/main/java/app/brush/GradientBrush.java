/*
 * Records a touch gesture as a smoothed path and strokes it with a vertical, mirrored linear
 * gradient built from the brush colour and four lighter shades. startStroke, addSmoothSegment and
 * finishStroke share the path and the last point, as in GlowBrush. draw builds a fresh shader from
 * the current colour and paint width on every call. render replays a fixed sample gesture into a
 * 620x140 bitmap; this resets the path and so discards the touch stroke. The stroke is drawn three
 * pixels wider than the width that was requested.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import drawing.SamplePoint;

public class GradientBrush implements Brush {
	private Path path;
	/**
	 * A Paint's default style is FILL, so draw sets STROKE before each drawPath.
	 */
	private Paint paint;
	private int color;
	private int lastY;
	private int lastX;
	private int strokeWidth;
	private boolean preview;
	private int alpha;
	/**
	 * The width actually given to the paint, also used as the gradient's period; it is strokeWidth
	 * plus 3, and it is 0 until setStrokeWidth runs.
	 */
	private int paintWidth;
	private Cap cap;
	private int size;
	private int order;

	public GradientBrush() {
		path=new Path();
		paint=new Paint();
	}
	/**
	 * Ends a quadratic curve at the midpoint between the previous and the new point, with the
	 * previous point as control, so the path bends smoothly through the samples. For example, from
	 * (0,0) toward (8,4) the curve ends at (4,2), and (8,4) becomes the next control point.
	 */
	private void addSmoothSegment(float x, float y) {
		path.quadTo(lastX, lastY, (lastX+x)/2, (lastY+y)/2);
		lastX = (int) x;
		lastY = (int) y;
	}
	/**
	 * Resets the path, so each new gesture replaces the previous stroke.
	 */
	private void startStroke(float x, float y) {
		path.reset();
		path.moveTo(x, y);
		lastX = (int) x;
		lastY = (int) y;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The gradient runs from y=0 to y=paintWidth and mirrors beyond it, so the bands repeat
		// every paintWidth pixels down the canvas rather than following the stroke.
		Shader shader = new LinearGradient(0.0F, 0.0F, 0.0F, this.paintWidth,
				makeGradientColors(this.color), null, Shader.TileMode.MIRROR);
		this.paint.setStyle(Paint.Style.STROKE);
		// Once a shader is set it supplies the colours and the paint's own colour is not used,
		// although the paint's alpha still scales the result.
		this.paint.setShader(shader); // set the gradient
		canvas.drawPath(path, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		// setColor also writes the colour's own alpha byte into the paint while this field keeps
		// the value given here, so the setter called last decides the drawn alpha.
		this.paint.setAlpha(alpha);
	}

	@Override
	public void setStrokeCap(Cap cap) {
		this.cap = cap;
		this.paint.setStrokeCap(cap);
	}

	@Override
	public Bitmap render() {
		this.preview = true;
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
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return bitmap;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		this.preview = false;
		// Coordinates are truncated to whole pixels, so 12.9 becomes 12.
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
        // Any other action is ignored.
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

	@Override
	public void setStrokeWidth(float width) {
		// Example: a width of 10.6 gives strokeWidth 10 and paintWidth 13, and getStrokeWidth
		// later reports 10.
		this.strokeWidth = (int) width;
		this.paintWidth = (this.strokeWidth + 3);
		this.paint.setStrokeWidth(this.paintWidth);
	}

	/**
	 * With five stops and null positions, LinearGradient spaces the stops evenly: the base colour
	 * at the start, then offsets 50, 100, 150 and 250 at each following quarter of the gradient
	 * length.
	 */
	private int[] makeGradientColors(int color) {
		// Each stop is a lighter shade of the colour: the offset is added to red, green and blue
		// alike, each capped at 255, and the alpha is kept.
		return new int[] { color, lighten(color, 50), lighten(color, 100),
				lighten(color, 150), lighten(color, 250) };
	}

	/**
	 * Example: red 200, green 50 and blue 20 with offset 100 give 255, 150 and 120, because red is
	 * clamped; an offset of 250 turns any channel above 5 into 255.
	 */
	private int lighten(int color, int offset) {
		return Color.argb(Color.alpha(color), Math.min(255, Color.red(color) + offset),
				Math.min(255, Color.green(color) + offset), Math.min(255, Color.blue(color) + offset));
	}

	@Override
	public void setColor(int color) {
		this.color = color;
		this.paint.setColor(color);
	}

	/**
	 * addSmoothSegment stops halfway to the last point, so this straight line carries the path on
	 * to it; the lift position itself is not added.
	 */
	private void finishStroke(float x, float y) {
		path.lineTo(lastX, lastY);
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * setSize truncates the value, so 3.8 reads back as 3.0.
	 */
	public float getSize() {
		return this.size;
	}

	public void setSize(float size) {
		this.size = (int) size;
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
}
