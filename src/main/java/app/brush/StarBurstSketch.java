/*
 * Sprays randomly coloured, sized and faded five-pointed stars along a touch stroke. The down
 * point and each move event add one particle, and its random settings are chosen once. draw walks
 * the particle list in order, so later stars cover earlier ones, and it rebuilds each star's path
 * from the particle's size. Down points are also recorded in points and paths, which build on one
 * static Path shared by every instance. render sets the user's particles aside, adds stars at
 * fixed sample points, draws them into a 620 by 140 bitmap and then restores the list. Because the
 * stars are random, each preview differs.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;

import drawing.ColoredPath;
import drawing.SamplePoint;

public class StarBurstSketch implements Brush {
	private ArrayList<PointF> points = new ArrayList<PointF>();
	private ArrayList<ColoredPath> paths = new ArrayList<ColoredPath>();	
	
	/**
	 * Static, so moveTo calls from every instance, including render's first sample point, go into
	 * this one Path.
	 */
	static private Path sharedPath = new Path();	 
	private Paint redPaint;
	/**
	 * render replaces this list while it draws the sample, then restores it.
	 */
	ArrayList<StarParticle> particles = new ArrayList<StarParticle>();

	private int canvasWidth;
	private int canvasHeight;
	
	private boolean dragging;

	private Paint starPaint;
	
	private int order;

	/**
	 * Width and height are always set to the same value, so each star fits a square box.
	 */
	private class StarParticle {
		private PointF position = new PointF();
		private float scale;
		private int angle;
		private int alpha;
		private int strokeWidth;
		private int color;
		private int width;
		private int height;
		
	}
	
 

	public StarBurstSketch(int canvasWidth, int canvasHeight) {
		super();
		this.canvasWidth = canvasWidth;
		this.canvasHeight = canvasHeight;
		redPaint = new Paint();
		starPaint = new Paint(); 
		redPaint.setColor(Color.RED);
	}
	
	/**
	 * randomRange includes both ends, which gives angle 0 to 180, stroke width 10 to 50, alpha 30
	 * to 255, scale 0.1 to 2.0 in tenths, each colour channel 0 to 255 and a side of 50 to 100.
	 */
	private void addParticle(float x, float y) {

        StarParticle p = new StarParticle();
        p.position.x = x;
        p.position.y = y;
        p.angle = (int) randomRange(0, 180);
        p.strokeWidth = (int) randomRange(10, 50);
        p.alpha = (int) randomRange(30, 255);
        p.scale = (float) (randomRange(1, 20) / 10.0);
        p.color = Color.rgb((int)randomRange(0, 255), (int)randomRange(0, 255), (int)randomRange(0, 255));
        p.width = p.height = (int) randomRange(50, 100);
        particles.add(p);
	}
	
	/**
	 * This method builds the path for the star according to the particle's width and height.
	 * @param p The particle whose dimensions size the 5-pointed star.
	 * @return the Path corresponding to the 5-pointed star of the particle
	 */
	private Path buildStarPath(StarParticle p) {

		int width = p.width;
		int height = p.height;

		Path pathStar = new Path();

		// get the smallest dimension of rect
		int side = Math.min(width, height);
		// Star Rectangle
		Rect rectStar = new Rect(0, 0, width, height);
		// vertex offsets from the 18 and 72 degree angles of the pentagram
		double angle18 = 18.0;
		double degTORad = Math.PI / 180;
		// For a 100 by 100 particle: radius is about 105.15, b about 32.49, C about 2.618, a about
		// 40.16, b1 about 38.20 and b2 about 12.41. The points are then (50,0), (82,100), (0,38),
		// (100,38) and (17,100), which fill the 100 by 100 box.
		double radius = side / Math.cos(angle18 * degTORad);
		double b = side * Math.tan(angle18 * degTORad);
		double C = (Math.cos(72 * degTORad) + 2 + Math.cos(72 * degTORad));

		double a = radius / C;

		double b2 = a * Math.cos(72 * degTORad);
		double b1 = a * Math.sin(72 * degTORad);

		// The casts truncate toward zero, so -0.61 becomes 0 and 100.61 becomes 100. width / 2 is
		// integer division, so a 51-wide star is centred at 25.
		float x1 = (int) (rectStar.left + width / 2);
		float y1 = (int) (rectStar.top);

		// Start at top of pentagone
		pathStar.moveTo(x1, y1);

		float x2 = (int) (rectStar.left + width / 2 + b);
		float y2 = (int) (rectStar.top + side);

		// Line bottom-right
		pathStar.lineTo(x2, y2);

		float x3 = (int) (rectStar.left + width / 2 - b2 - b1);
		float y3 = (int) (rectStar.top + b1);

		// line upper middle-left
		pathStar.lineTo(x3, y3);

		float x4 = (int) (rectStar.left + width / 2 + b2 + b1);
		float y4 = (int) (rectStar.top + b1);

		// line upper right-middle
		pathStar.lineTo(x4, y4);

		float x5 = (int) (rectStar.left + width / 2 - b);
		float y5 = (int) (rectStar.top + side);

		// line bottom-left
		pathStar.lineTo(x5, y5);

		// line end position at top
		pathStar.lineTo(x1, y1);

		// Close Path
		pathStar.close();

		return pathStar;

	}

	
	/**
	 * Draws a single star particle.
	 * @param c canvas where particle need to be drawn
	 * @param p the particle to draw
	 */
	private void drawParticle(Canvas c, StarParticle p) {
		if (p == null) {
			return;
		}

		// save and restore keep each particle's translate and scale from carrying over to the next
		// particle or back to the caller's canvas.
		c.save();

		// this will move the shape
		c.translate(p.position.x, p.position.y );
		// These settings are rewritten for each particle, so values given through setColor,
		// setStrokeWidth or setStrokeCap are replaced at the next draw.
		starPaint.setColor(p.color);
		starPaint.setStyle(Style.FILL_AND_STROKE);
		starPaint.setStrokeWidth(p.strokeWidth);
		starPaint.setStrokeCap(Cap.ROUND);
		starPaint.setAlpha(p.alpha);
		// Scaling after the translate scales about the touch point: a 100-pixel star at scale 0.5
		// covers 50 pixels to the right and down.
		c.scale(p.scale, p.scale);
		c.rotate(0 * p.angle);
		for(int i=5;i>0;i--){
			c.drawPath(buildStarPath(p),starPaint);	
		}

		c.restore();
	}
	
	/**
	 * Takes whole-number coordinates; render calls it for the first sample point only.
	 */
	private void addPointAt(int x, int y) {
		PointF pt = new PointF();
		pt.x = x;
		pt.y = y;

		points.add(pt);

		sharedPath.moveTo(pt.x, pt.y);
		paths.add(new ColoredPath(sharedPath, 2, Color.BLACK));

		addParticle(x, y);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// loop through all the particles
		for (int i = 0; i < particles.size(); i++) {
			StarParticle p = particles.get(i);
			// render 1 particle (p) on the canvas
			drawParticle(canvas, p);
		}
		
		
	}

	@Override
	public Bitmap render() {
		// The sample stars go to a list of their own, so the user's stars stay out of the preview
		// and the sample stays out of the drawing.
		ArrayList<StarParticle> drawnParticles = particles;
		particles = new ArrayList<StarParticle>();
		// Fixed sample points for the preview stroke
				SamplePoint point35x48 = new SamplePoint(35,48,12,8);
				addPointAt(point35x48.getX(), point35x48.getY());
				
				SamplePoint point41x51 = new SamplePoint(41,51,12,8);
				addParticleAt(point41x51.getX(), point41x51.getY());
				
				SamplePoint point65x79 = new SamplePoint(65,79,12,8);
				addParticleAt(point65x79.getX(), point65x79.getY());
				
				SamplePoint point75x84 = new SamplePoint(75,84,12,8);
				addParticleAt(point75x84.getX(), point75x84.getY());
				
				SamplePoint point85x96 = new SamplePoint(85,96,12,8);
				addParticleAt(point85x96.getX(), point85x96.getY());
				
				SamplePoint point110x96 = new SamplePoint(110,96,12,8);
				addParticleAt(point110x96.getX(), point110x96.getY());

				SamplePoint point140x85 = new SamplePoint(140,85,12,8);
				addParticleAt(point140x85.getX(), point140x85.getY());

				SamplePoint point170x75 = new SamplePoint(170,75,12,8);
				addParticleAt(point170x75.getX(), point170x75.getY());

				SamplePoint point200x65 = new SamplePoint(200,65,12,8);
				addParticleAt(point200x65.getX(), point200x65.getY());

				SamplePoint point230x55 = new SamplePoint(230,55,12,8);
				addParticleAt(point230x55.getX(), point230x55.getY());

				SamplePoint point260x45 = new SamplePoint(260,45,12,8);
				addParticleAt(point260x45.getX(), point260x45.getY());

				SamplePoint point290x35 = new SamplePoint(290,35,12,8);
				addParticleAt(point290x35.getX(), point290x35.getY());

				SamplePoint point320x35 = new SamplePoint(320,35,12,8);
				addParticleAt(point320x35.getX(), point320x35.getY());

				SamplePoint point350x45 = new SamplePoint(350,45,12,8);
				addParticleAt(point350x45.getX(), point350x45.getY());

				SamplePoint point370x58 = new SamplePoint(370,58,12,8);
				addParticleAt(point370x58.getX(), point370x58.getY());

				SamplePoint point390x76 = new SamplePoint(390,76,12,8);
				addParticleAt(point390x76.getX(), point390x76.getY());

				SamplePoint point410x90 = new SamplePoint(410,90,12,8);
				addParticleAt(point410x90.getX(), point410x90.getY());

				SamplePoint point430x90 = new SamplePoint(430,90,12,8);
				addParticleAt(point430x90.getX(), point430x90.getY());

				SamplePoint point460x76 = new SamplePoint(460,76,12,8);
				addParticleAt(point460x76.getX(), point460x76.getY());

				SamplePoint point490x64 = new SamplePoint(490,64,12,8);
				addParticleAt(point490x64.getX(), point490x64.getY());

				SamplePoint point510x54 = new SamplePoint(510,54,12,8);
				addParticleAt(point510x54.getX(), point510x54.getY());
				
				Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				draw(canvas);
				// Restoring the saved list brings back the user's stars and drops the sample ones.
				particles = drawnParticles;
				return bitmap;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		
		this.setDragging(false);
		
		float newX = event.getX();
		float newY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point both records a stroke start and gets a star of its own.
			startStroke(event, newX, newY);
			break;
		case MotionEvent.ACTION_MOVE:
			// One star per move event, so the gap between stars follows how far the finger moves
			// between events.
			addParticleFromEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp();
			break;
		}
		
	}

	public void startStroke(MotionEvent event, float newX, float newY) {
		PointF pt = new PointF();
		pt.x = newX;
		pt.y = newY;

		points.add(pt);

		sharedPath.moveTo(pt.x, pt.y);
		paths.add(new ColoredPath(sharedPath, 2, Color.BLACK));

		addParticle(newX, newY);
	}

	@Override
	public void setOrder(int order) {
		this.order = order;

	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setStrokeCap(Cap cap) {
		starPaint.setStrokeCap(cap);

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
	public void setStrokeWidth(float size) {
		starPaint.setStrokeWidth(size);

	}

	@Override
	public void setColor(int color) {
		starPaint.setColor(color);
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
	public int getOrder() {
		return order;
	}

	public double randomRange(int min, int max) {
        // Math.random is in [0, 1), so the floor is 0 to max - min and the result is a whole
        // number from min to max inclusive. For 10 and 50 it is 10 plus a value from 0 to 40.
        return Math.floor((Math.random() * (max - min + 1))) + min;
	}

	public void onTouchUp() {
		
	}

	public void addParticleFromEvent(MotionEvent event) {
		addParticle(event.getX(), event.getY());
		
	}

	public void addParticleAt(float x, float y) {
		addParticle(x, y);
		
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}
}
