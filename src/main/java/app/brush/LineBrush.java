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

/**
 * Brush that draws each move as three line segments: the exact one and two copies with randomly
 * shifted endpoints, giving a sketchy look.
 */
public class LineBrush implements Brush {
	private int color;
	private int strokeWidth;
	private int alpha;
	private Paint paint;
	private PointF lastPoint;
	private int variant;
	private int size;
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
		Path drawnPath = path;
		path = new Path();
		SamplePoint grad_point69 = new SamplePoint(35,48,12,8);
		startLine(grad_point69.getX(),grad_point69.getY());
		SamplePoint grad_point70 = new SamplePoint(41,51,12,8);
		addJitterSegment(grad_point70.getX(),grad_point70.getY());
		SamplePoint grad_point71 = new SamplePoint(65,79,12,8);
		addJitterSegment(grad_point71.getX(),grad_point71.getY());
		SamplePoint grad_point72 = new SamplePoint(75,84,12,8);
		addJitterSegment(grad_point72.getX(),grad_point72.getY());
		SamplePoint grad_point73 = new SamplePoint(85,96,12,8);
		addJitterSegment(grad_point73.getX(),grad_point73.getY());
		SamplePoint grad_point74 = new SamplePoint(110,96,12,8);
		addJitterSegment(grad_point74.getX(),grad_point74.getY());
		SamplePoint grad_point75 = new SamplePoint(140,85,12,8);
		addJitterSegment(grad_point75.getX(),grad_point75.getY());
		SamplePoint grad_point76 = new SamplePoint(170,75,12,8);
		addJitterSegment(grad_point76.getX(),grad_point76.getY());
		SamplePoint grad_point77 = new SamplePoint(200,65,12,8);
		addJitterSegment(grad_point77.getX(),grad_point77.getY());
		SamplePoint grad_point78 = new SamplePoint(230,55,12,8);
		addJitterSegment(grad_point78.getX(),grad_point78.getY());
		SamplePoint grad_point79 = new SamplePoint(260,45,12,8);
		addJitterSegment(grad_point79.getX(),grad_point79.getY());
		SamplePoint grad_point80 = new SamplePoint(290,35,12,8);
		addJitterSegment(grad_point80.getX(),grad_point80.getY());
		SamplePoint grad_point81 = new SamplePoint(320,35,12,8);
		addJitterSegment(grad_point81.getX(),grad_point81.getY());
		SamplePoint grad_point82 = new SamplePoint(350,45,12,8);
		addJitterSegment(grad_point82.getX(),grad_point82.getY());
		SamplePoint grad_point83 = new SamplePoint(370,58,12,8);
		addJitterSegment(grad_point83.getX(),grad_point83.getY());
		SamplePoint grad_point84 = new SamplePoint(390,76,12,8);
		addJitterSegment(grad_point84.getX(),grad_point84.getY());
		SamplePoint grad_point85 = new SamplePoint(410,90,12,8);
		addJitterSegment(grad_point85.getX(),grad_point85.getY());
		SamplePoint grad_point86 = new SamplePoint(430,90,12,8);
		addJitterSegment(grad_point86.getX(),grad_point86.getY());
		SamplePoint grad_point87 = new SamplePoint(460,76,12,8);
		addJitterSegment(grad_point87.getX(),grad_point87.getY());
		SamplePoint grad_point88 = new SamplePoint(490,64,12,8);
		addJitterSegment(grad_point88.getX(),grad_point88.getY());
		SamplePoint grad_point89 = new SamplePoint(510,54,12,8);
		addJitterSegment(grad_point89.getX(),grad_point89.getY());
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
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
            // On ACTION_UP the path ends with a straight line to the release point.
            extendLine(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            addJitterSegment(x, y);
            break;
}
	}

	@Override
	public void setStrokeWidth2(float width) {
		this.size = ((int) width);
		// Width is capped at 10 px, but getStrokeWidth still returns the uncapped requested size.
		if (width > 10.0F) {
			this.strokeWidth = 10;
		} else {
			this.strokeWidth = this.size;
		}
		this.paint.setStrokeWidth(this.strokeWidth);
	}

	@Override
	public void setColor(int color) {
		this.color = color;
		this.paint.setColor(color);
	}

	// Adds the segment from the last point plus two copies whose endpoints are
	// shifted by random amounts, one backwards and one forwards.
	public void addJitterSegment(float x, float y) {
		// Requires lastPoint, set by startLine or extendLine; a move before any down event throws
		// NullPointerException.
		this.path.moveTo((float) (this.lastPoint.x - randomInRange(0, 1 + this.strokeWidth)),
						 (float) (this.lastPoint.y - randomInRange(0, 1 + this.strokeWidth)));
		this.path.lineTo((float) (x - randomInRange(0, 1 + this.strokeWidth)),
						 (float) (y - randomInRange(0, 1 + this.strokeWidth)));
		// The unshifted segment is drawn between the two shifted ones, so all three start from
		// separate subpaths.
		this.path.moveTo(this.lastPoint.x, this.lastPoint.y);
		this.path.lineTo(x, y);
		this.path.moveTo((float) (this.lastPoint.x + randomInRange(0, 1 + this.strokeWidth)),
						 (float) (this.lastPoint.y + randomInRange(0, 1 + this.strokeWidth)));
		this.path.lineTo((float) (x + randomInRange(0, 1 + this.strokeWidth)),
						 (float) (y + randomInRange(0, 1 + this.strokeWidth)));
		this.lastPoint = new PointF(x, y);
	}

	public void startLine(float x, float y) {
		this.lastPoint = new PointF(x, y);
		this.path.moveTo(x, y);
	}

	/**
	 * Updates lastPoint before drawing, so the lineTo goes to the new point from the path's
	 * current end.
	 */
	public void extendLine(float x, float y) {
		this.lastPoint = new PointF(x, y);
		this.path.lineTo(this.lastPoint.x, this.lastPoint.y);
	}

	public void setOrder(int order) {
		this.variant = order;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public void setStrokeCap(Cap cap) {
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
		return this.size;
	}

	@Override
	public int getOrder() {
		return this.variant;
	}

	/**
	 * Inclusive on both ends; with 0 and 11 it can return any of 0..11.
	 */
	public double randomInRange(int min, int max) {
		return Math.floor(Math.random() * (max - min + 1)) + min;
	}
}
