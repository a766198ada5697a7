/*
 * A custom View that paints one Brush, centred, as a preview. setDrawingObject stores the brush.
 * onDraw draws a preloaded heart, star or triangle bitmap when the brush's getOrder() matches that
 * StickerType, and otherwise draws the bitmap returned by render(). getResultBitmap replays the
 * same drawing into a new bitmap. Setting the brush does not call invalidate, so the caller must
 * trigger the redraw.
 */
package com.km.drawonphotolib.brushstyles;

import app.effect.StickerType;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.brush.Brush;

import com.km.drawonphotolib.DrawableIds;

import java.util.ArrayList;
import java.util.List;

public class PreviewCanvas extends View {

	private List<Brush> drawingObjects = new ArrayList<Brush>();
	private Bitmap heartBitmap;
	private Bitmap starBitmap;
	private Bitmap triangleBitmap;
	private Context context;
	private Brush drawingObject;
	
	public PreviewCanvas(Context context) {
		super(context);
		this.context = context; 
		this.initResources(context);
	}

	/**
	 * setLayerType exists only from API 11, which this annotation declares; the view is drawn
	 * through a software layer instead of hardware acceleration.
	 */
	@TargetApi(11)
	private void initResources(Context context) {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// All three bitmaps are decoded once here, so onDraw never decodes resources per frame.
		heartBitmap = BitmapFactory
				.decodeResource(getResources(), DrawableIds.draw_on_photo_lib_heart);
		starBitmap = BitmapFactory
				.decodeResource(getResources(), DrawableIds.draw_on_photo_lib_star);
		triangleBitmap = BitmapFactory.decodeResource(getResources(),
				DrawableIds.draw_on_photo_lib_triangle);
		this.drawingObjects.clear();
	}
	
	public Bitmap getResultBitmap() {
		// The size comes from the current layout: before the view is measured, both values are
		// zero and Bitmap.createBitmap throws IllegalArgumentException, so call this only after
		// layout.
		Bitmap resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(resultBitmap);
		// draw() runs the background and onDraw, so the copy matches what the screen shows without
		// invalidating the view.
		this.draw(tempCanvas);
		return resultBitmap;

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		if (drawingObject != null) {
			if (drawingObject.getOrder() == StickerType.HEART) {
				// Centring uses integer halves: a 400 by 300 view and a 100 by 80 bitmap give left
				// 150 and top 110.
				canvas.drawBitmap(heartBitmap, this.getWidth() / 2
						- heartBitmap.getWidth() / 2, this.getHeight() / 2
						- heartBitmap.getHeight() / 2, null);
			} else if (drawingObject.getOrder() == StickerType.STAR) {
				canvas.drawBitmap(starBitmap,
						
					this.getWidth() / 2 - starBitmap.getWidth() / 2,
						this.getHeight() / 2 - starBitmap.getHeight() / 2, null);
			}else if (drawingObject.getOrder() == StickerType.TRIANGLE) {
				canvas.drawBitmap(triangleBitmap,
						
					this.getWidth() / 2 - triangleBitmap.getWidth() / 2,
						this.getHeight() / 2 - triangleBitmap.getHeight() / 2, null);
			} else {
				// render() runs on every onDraw and its bitmap is not kept, so its cost repeats
				// each frame.
				Bitmap bitmap = this.drawingObject.render();
				canvas.drawBitmap(bitmap, this.getWidth() / 2
						- bitmap.getWidth() / 2, this.getHeight() / 2
						- bitmap.getHeight() / 2, null);
			}
		}
		canvas.restore();
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	public PreviewCanvas(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context; 
		this.initResources(context);
	}

	public PreviewCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context; 
		this.initResources(context);
	}

	/**
	 * An argument that is not a Brush throws ClassCastException; null empties the preview on the
	 * next draw.
	 */
	public void setDrawingObject(Object object) {
		this.drawingObject = (Brush) object;
	}

}
