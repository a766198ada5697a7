/*
 * Places a randomly shaped, coloured and scaled petal at the position of each down and move event,
 * and repaints all of them on each draw. addRandomStroke fills a PetalStroke with random values
 * and appends it to the strokes list. draw walks that list in order, and drawStroke moves the
 * canvas to each petal's position and paints the outline that buildPetalPath produces. The list is
 * not cleared by any method here, so it grows by one entry for every down or move event.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;

import drawing.ColoredPath;

/**
 * A brush that places randomly colored petal shapes at the touch points.
 */
public class PetalBrush implements Brush {

	private static Path sharedPath;
	private Paint dotPaint;
	private Paint strokePaint;
	private ArrayList<ColoredPath> layers = new ArrayList<ColoredPath>();
	/**
	 * Every petal placed since construction, in touch order; draw paints them first to last, so
	 * later petals cover earlier ones.
	 */
	ArrayList<PetalStroke> strokes = new ArrayList<PetalStroke>();
	private ArrayList<PointF> points;
	private int canvasWidth;
	private int canvasHeight;
	private int order;

	public PetalBrush(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
		sharedPath = new Path();
		dotPaint = new Paint();
		strokePaint = new Paint();
		dotPaint.setColor(Color.RED);
		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		strokePaint.setStrokeWidth(1);
		strokePaint.setStrokeCap(Cap.ROUND);
		points = new ArrayList<PointF>();
	}

	/**
	 * Width and height share one random value, so the box is square and the 130x120 design is
	 * stretched a little vertically. Example: a width of 80 with scale 1.5 gives a petal 120
	 * pixels across on screen, and alpha 250 to 255 leaves it almost opaque.
	 */
	private void addRandomStroke(MotionEvent event) {
		PetalStroke stroke = new PetalStroke();
		stroke.position.x = event.getX();
		stroke.position.y = event.getY();
		stroke.angle = (int) randomInRange(0, 180);
		stroke.strokeWidth = (int) randomInRange(1, 50);
		stroke.alpha = (int) randomInRange(250, 255);
		// The value 1..20 divided by 10 gives a scale of 0.1..2.0 in steps of 0.1.
		stroke.scale = (float) (randomInRange(1, 20) / 10.0);
		stroke.color = Color.rgb((int) randomInRange(0, 255),
								 (int) randomInRange(0, 255),
								 (int) randomInRange(0, 255));
		stroke.height = stroke.width = (int) randomInRange(50, 100);
		strokes.add(stroke);
	}

	/**
	 * Builds a petal-shaped path sized to fit a bounding box of width x height,
	 * using the fixed 130x120 design coordinates scaled to the box.
	 */
	private Path buildPetalPath(PetalStroke stroke) {
		// The box starts at the origin, so bounds.left and bounds.top are 0 and the petal's box
		// has its top-left corner at the translated touch point rather than being centred on it.
		float boxW = stroke.width;
		float boxH = stroke.height;
		Path petal = new Path();
		Rect bounds = new Rect(0, 0, (int) boxW, (int) boxH);

		// Example: a 100x100 box gives scaleX of about 0.77 and scaleY of about 0.83, so the
		// starting notch at design point (65,20) maps to about (50,16.7).
		float scaleX = boxW / 130;
		float scaleY = boxH / 120;

		// The six curves run from the notch at the top, down the left side to the tip at design
		// point (65,120), and back up the right side to the notch; close then seals the outline
		// for the fill.
		petal.moveTo(scaleX * 65 + bounds.left, scaleY * 20 + bounds.top);

		petal.cubicTo(	scaleX * 65 + bounds.left, 		scaleY * 17 + bounds.top,
						scaleX * 60 + bounds.left, 	scaleY * 5  + bounds.top,
						scaleX * 45 + bounds.left, 	scaleY * 5  + bounds.top);

		petal.cubicTo(	scaleX * 0 + bounds.left, 	scaleY * 5    + bounds.top,
						scaleX * 0 + bounds.left, 	scaleY * 42.5f + bounds.top,
						scaleX * 0 + bounds.left, 	scaleY * 42.5f + bounds.top);

		petal.cubicTo(	scaleX * 0  + bounds.left, 	scaleY * 80   + bounds.top,
						scaleX * 20 + bounds.left, 	scaleY * 102  + bounds.top,
						scaleX * 65 + bounds.left, 	scaleY * 120  + bounds.top);

		petal.cubicTo(	scaleX * 110 + bounds.left, 	scaleY * 102  + bounds.top,
						scaleX * 130 + bounds.left, 	scaleY * 80   + bounds.top,
						scaleX * 130 + bounds.left, 	scaleY * 42.5f + bounds.top);

		petal.cubicTo(	scaleX * 130 + bounds.left, 	scaleY * 42.5f + bounds.top,
						scaleX * 130 + bounds.left, 	scaleY * 5    + bounds.top,
						scaleX * 90 + bounds.left, 	scaleY * 5    + bounds.top);

		petal.cubicTo(	scaleX * 75 + bounds.left, 	scaleY * 5  + bounds.top,
						scaleX * 65 + bounds.left, 	scaleY * 17 + bounds.top,
						scaleX * 65 + bounds.left, 	scaleY * 20 + bounds.top);

		petal.close();
		return petal;
	}

	private void drawStroke(Canvas canvas, PetalStroke stroke) {
		if (stroke == null) {
			return;
		}
		// save and restore bracket the translate and scale, so each petal's transform is undone
		// before the next petal is drawn.
		canvas.save();
		canvas.translate(stroke.position.x, stroke.position.y);
		// strokePaint is shared by all petals, so colour, style, width, cap and alpha are set
		// again for each one.
		strokePaint.setColor(stroke.color);
		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		strokePaint.setStrokeWidth(stroke.strokeWidth);
		strokePaint.setStrokeCap(Cap.ROUND);
		strokePaint.setAlpha(stroke.alpha);
		// Scaling after the translate keeps the touch position fixed and enlarges the petal
		// outward from its top-left corner.
		canvas.scale(stroke.scale, stroke.scale);
		canvas.rotate(stroke.angle * 0);

		for (int i = 8; i > 0; i--) {
			Path petal = buildPetalPath(stroke);
			canvas.drawPath(petal, strokePaint);
		}
		canvas.restore();
	}

	@Override
	public void draw(Canvas canvas) {
		for (int i = 0; i < strokes.size(); i++) {
			drawStroke(canvas, strokes.get(i));
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(event, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			continueStroke(event);
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			break;
		}
	}

	public void startStroke(MotionEvent event, float x, float y) {
		PointF point = new PointF();
		point.x = x;
		point.y = y;
		points.add(point);
		sharedPath.moveTo(point.x, point.y);
		layers.add(new ColoredPath(sharedPath, 2, Color.BLACK));
		addRandomStroke(event);
	}

	/**
	 * Each move event adds one petal, so longer or slower drags, which deliver more events, leave
	 * more petals.
	 */
	public void continueStroke(MotionEvent event) {
		addRandomStroke(event);
	}

	public void endStroke() {
	}

	/**
	 * Returns a whole number from min to max inclusive; for example, (250, 255) yields one of six
	 * alpha values.
	 */
	public double randomInRange(int min, int max) {
		return Math.floor(Math.random() * (max - min + 1)) + min;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setStrokeCap(Cap cap) {
	}

	@Override
	public Bitmap render() {
		return null;
	}

	@Override
	public void setStrokeWidth(float width) {
	}

	@Override
	public void setColor(int color) {
		this.strokePaint.setColor(color);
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
		return 0;
	}

	@Override
	public int getColor() {
		return 0;
	}

	@Override
	public int getStrokeWidth() {
		return 0;
	}

	@Override
	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int getOrder() {
		return this.order;
	}

	/**
	 * Random values for one petal, filled by addRandomStroke and read by drawStroke and
	 * buildPetalPath; the outer class reaches these private fields directly.
	 */
	private class PetalStroke {
		private int width;
		private int strokeWidth;
		private int height;
		private int alpha;
		private int color;
		private float scale;
		private int angle;
		private PointF position = new PointF();
	}
}
