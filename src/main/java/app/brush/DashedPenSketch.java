package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.view.MotionEvent;

import drawing.SamplePoint;

/**
 * Pen that stamps small triangles along a smoothed touch path. Each new down clears the previous
 * stroke.
 */
public class DashedPenSketch implements Brush {

	private int lastX, lastY;
	private boolean enabled;
	private Cap strokeCap;
	private Path path = new Path();
	private Paint paint = new Paint();
	private int index;
	private int size; 
	private float spacing;
	private int alpha;
	private int color;
	private int strokeWidth;

	/**
	 * A triangle r wide and r tall, centred on the origin, with its point toward +y.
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
	 * The previous point is the control and the midpoint is the end. This makes curves through the
	 * midpoints that join smoothly. From (41,51) to (65,79), the curve ends at (53,65).
	 */
	private void quadToPoint(float x, float y) {
		path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);

		// Coordinates are stored as ints, so fractional touch positions are truncated.
		lastX = (int) x;
		lastY = (int) y;
	}

	private void moveToPoint(float x, float y) {

		// Clearing here means only the most recent stroke is ever drawn.
		path.reset();
		path.moveTo(x, y);

		lastX = (int) x;
		lastY = (int) y;
	}

	/**
	 * Builds the effect on every call, so it always uses the current strokeWidth. Both the
	 * triangle size and its spacing equal strokeWidth, so triangles sit edge to edge.
	 */
	@Override
	public void draw(Canvas canvas) {

		Path dash = createDashShape(this.strokeWidth);

		PathDashPathEffect effect = new PathDashPathEffect(dash, this.strokeWidth, 0.0f,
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
		SamplePoint sData_39665 = new SamplePoint(35, 48, 12, 8);
		moveToPoint(sData_39665.getX(), sData_39665.getY());

		SamplePoint sData_68489 = new SamplePoint(41, 51, 12, 8);
		quadToPoint(sData_68489.getX(), sData_68489.getY());

		SamplePoint sData_15164 = new SamplePoint(65, 79, 12, 8);
		quadToPoint(sData_15164.getX(), sData_15164.getY());

		SamplePoint sData_55935 = new SamplePoint(75, 84, 12, 8);
		quadToPoint(sData_55935.getX(), sData_55935.getY());

		SamplePoint sData_86064 = new SamplePoint(85, 96, 12, 8);
		quadToPoint(sData_86064.getX(), sData_86064.getY());

		SamplePoint sData_13611 = new SamplePoint(110, 96, 12, 8);
		quadToPoint(sData_13611.getX(), sData_13611.getY());

		SamplePoint sData_30111 = new SamplePoint(140, 85, 12, 8);
		quadToPoint(sData_30111.getX(), sData_30111.getY());

		SamplePoint sData_42740 = new SamplePoint(170, 75, 12, 8);
		quadToPoint(sData_42740.getX(), sData_42740.getY());

		SamplePoint sData_51070 = new SamplePoint(200, 65, 12, 8);
		quadToPoint(sData_51070.getX(), sData_51070.getY());

		SamplePoint sData_98756 = new SamplePoint(230, 55, 12, 8);
		quadToPoint(sData_98756.getX(), sData_98756.getY());

		SamplePoint sData_90881 = new SamplePoint(260, 45, 12, 8);
		quadToPoint(sData_90881.getX(), sData_90881.getY());

		SamplePoint sData_75892 = new SamplePoint(290, 35, 12, 8);
		quadToPoint(sData_75892.getX(), sData_75892.getY());

		SamplePoint sData_23314 = new SamplePoint(320, 35, 12, 8);
		quadToPoint(sData_23314.getX(), sData_23314.getY());

		SamplePoint sData_42880 = new SamplePoint(350, 45, 12, 8);
		quadToPoint(sData_42880.getX(), sData_42880.getY());

		SamplePoint sData_54189 = new SamplePoint(370, 58, 12, 8);
		quadToPoint(sData_54189.getX(), sData_54189.getY());

		SamplePoint sData_41175 = new SamplePoint(390, 76, 12, 8);
		quadToPoint(sData_41175.getX(), sData_41175.getY());

		SamplePoint sData_94746 = new SamplePoint(410, 90, 12, 8);
		quadToPoint(sData_94746.getX(), sData_94746.getY());

		SamplePoint sData_59979 = new SamplePoint(430, 90, 12, 8);
		quadToPoint(sData_59979.getX(), sData_59979.getY());

		SamplePoint sData_23608 = new SamplePoint(460, 76, 12, 8);
		quadToPoint(sData_23608.getX(), sData_23608.getY());

		SamplePoint sData_68917 = new SamplePoint(490, 64, 12, 8);
		quadToPoint(sData_68917.getX(), sData_68917.getY());

		SamplePoint sData_40350 = new SamplePoint(510, 54, 12, 8);
		quadToPoint(sData_40350.getX(), sData_40350.getY());
		
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return bitmap;

	}

	@Override
	public void onTouchEvent(MotionEvent event) {

		int newX = (int) event.getX();
		int newY = (int) event.getY();
		// On UP, the stroke is extended from the last midpoint to the last recorded point.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveToPoint(newX, newY);
			break;
		case MotionEvent.ACTION_MOVE:
			quadToPoint(newX, newY);
			break;
		case MotionEvent.ACTION_UP:
			lineToPoint(newX, newY);
			break;
		}

	}

	@Override
	public void setStrokeWidth2(float size) {
		this.size = (int)size;
		// The drawn width is 3 px more than the truncated size, but getStrokeWidth returns the
		// size without the extra 3.
		strokeWidth = this.size + 3;
		paint.setStrokeWidth(this.strokeWidth);

	}

	@Override
	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}

	/**
	 * Draws to the stored last point; the x and y arguments are not used.
	 */
	private void lineToPoint(float x, float y) {

		path.lineTo(lastX, lastY);
	}

	@Override
	public void setOrder(int index) {
		this.index = index;

	}

	@Override
	public float getSize() {
		return spacing;
	}

	@Override
	public void setSize(float size) {
		this.spacing = (int) size;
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
		return this.size;
	}

	@Override
	public int getOrder() {
		return index;
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

}
