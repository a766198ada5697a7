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

/**
 * Pen that draws every segment twice: once along the touch path and once shifted diagonally by
 * half the stroke size. This gives a doubled-line look.
 */
public class PenSketch implements Brush {

	private PointF lastPoint;
	private boolean enabled;
	private float drawWidth;
	/**
	 * Never reset, so all strokes build up in one Path; render uses a path of its own.
	 */
	private Path path = new Path();
	private Paint paint = new Paint();
	private boolean penDown;
	private int index;
	private float strokeSize;
	private int spacing;
	private int alpha;
	private int color;

	/**
	 * STROKE style with a BUTT cap, so the ends of the two lines stay square.
	 */
	public PenSketch() {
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

		// Sets the flag before the sample points are added. Drawing does not read it.
		setEnabled(true);
		Path drawnPath = path;
		path = new Path();

		// Fixed sample points for the preview stroke
		SamplePoint sData_39665 = new SamplePoint(35, 48, 12, 8);
		moveToPoint(sData_39665.getX(), sData_39665.getY());

		SamplePoint sData_68489 = new SamplePoint(41, 51, 12, 8);
		lineToPoint(sData_68489.getX(), sData_68489.getY());

		SamplePoint sData_15164 = new SamplePoint(65, 79, 12, 8);
		lineToPoint(sData_15164.getX(), sData_15164.getY());

		SamplePoint sData_55935 = new SamplePoint(75, 84, 12, 8);
		lineToPoint(sData_55935.getX(), sData_55935.getY());

		SamplePoint sData_86064 = new SamplePoint(85, 96, 12, 8);
		lineToPoint(sData_86064.getX(), sData_86064.getY());

		SamplePoint sData_13611 = new SamplePoint(110, 96, 12, 8);
		lineToPoint(sData_13611.getX(), sData_13611.getY());

		SamplePoint sData_30111 = new SamplePoint(140, 85, 12, 8);
		lineToPoint(sData_30111.getX(), sData_30111.getY());

		SamplePoint sData_42740 = new SamplePoint(170, 75, 12, 8);
		lineToPoint(sData_42740.getX(), sData_42740.getY());

		SamplePoint sData_51070 = new SamplePoint(200, 65, 12, 8);
		lineToPoint(sData_51070.getX(), sData_51070.getY());

		SamplePoint sData_98756 = new SamplePoint(230, 55, 12, 8);
		lineToPoint(sData_98756.getX(), sData_98756.getY());

		SamplePoint sData_90881 = new SamplePoint(260, 45, 12, 8);
		lineToPoint(sData_90881.getX(), sData_90881.getY());

		SamplePoint sData_75892 = new SamplePoint(290, 35, 12, 8);
		lineToPoint(sData_75892.getX(), sData_75892.getY());

		SamplePoint sData_23314 = new SamplePoint(320, 35, 12, 8);
		lineToPoint(sData_23314.getX(), sData_23314.getY());

		SamplePoint sData_42880 = new SamplePoint(350, 45, 12, 8);
		lineToPoint(sData_42880.getX(), sData_42880.getY());

		SamplePoint sData_54189 = new SamplePoint(370, 58, 12, 8);
		lineToPoint(sData_54189.getX(), sData_54189.getY());

		SamplePoint sData_41175 = new SamplePoint(390, 76, 12, 8);
		lineToPoint(sData_41175.getX(), sData_41175.getY());

		SamplePoint sData_94746 = new SamplePoint(410, 90, 12, 8);
		lineToPoint(sData_94746.getX(), sData_94746.getY());

		SamplePoint sData_59979 = new SamplePoint(430, 90, 12, 8);
		lineToPoint(sData_59979.getX(), sData_59979.getY());

		SamplePoint sData_23608 = new SamplePoint(460, 76, 12, 8);
		lineToPoint(sData_23608.getX(), sData_23608.getY());

		SamplePoint sData_68917 = new SamplePoint(490, 64, 12, 8);
		lineToPoint(sData_68917.getX(), sData_68917.getY());

		SamplePoint sData_40350 = new SamplePoint(510, 54, 12, 8);
		lineToPoint(sData_40350.getX(), sData_40350.getY());
		
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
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
	public void setStrokeWidth2(float size) {
		this.strokeSize = size;
		// The drawn width is 3 px wider than the requested size after truncating it. For example,
		// 4.7 gives 7.
		drawWidth = (int) size + 3;
		paint.setStrokeWidth(this.drawWidth);

	}

	@Override
	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}

	public void lineToPoint(float newX, float newY) {
		// Moves before a down are ignored. This also keeps lastPoint from being read before
		// moveToPoint has set it.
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
	 * Only records the start point. Nothing is added to the path until the next lineToPoint.
	 */
	public void moveToPoint(float newX, float newY) {
		penDown = true;
		lastPoint = new PointF(newX, newY);

	}

	@Override
	public void setOrder(int index) {
		this.index = index;
	}

	@Override
	public void draw(Canvas canvas) {

		canvas.drawPath(path, paint);

	}

	@Override
	public void setStrokeCap(Cap cap) {

	}

	@Override
	public float getSize() {
		return spacing;
	}

	@Override
	public void setSize(float size) {
		// The spacing is truncated to a whole number, so getSize returns 3.0 for 3.9.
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
		return (int) strokeSize;
	}

	@Override
	public int getOrder() {
		return index;
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

}
