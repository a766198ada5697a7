/*
 * A canvas view that draws a background bitmap or colour and stacks image and text stickers on
 * top, moving them through multi-touch gestures. Touch events go to a MultiTouchHandler, which
 * calls back into this view to find the item under a point, read its transform, apply drags, raise
 * it to the top and report a release. The items list order is the stacking order: items are drawn
 * first to last and hit-tested last to first. The background bitmap is a static field, so every
 * instance shares it. The final, preview and texture methods render the view into new bitmaps.
 */
package com.km.picturequotes.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.sticker.StickerItem;

import com.km.picturequotes.view.MultiTouchHandler.TouchPoint;
import com.km.textartlibnew.ImageSticker;
import sticker.ItemTransform;

import java.util.ArrayList;

public class StickerView extends View implements
		MultiTouchHandler.MultiTouchCallback {
	/**
	 * Receives edit and delete taps on an item's icons and touches that land on no icon; it must
	 * be set before any touch ends.
	 */
	public interface OnActionListener {
		void onItemEdit(Object item, boolean fromTouch);

		void onItemDelete(Object item, boolean fromTouch);

		void onEmptyAreaTouched(Object firstItem, TouchPoint point);
	}

	/**
	 * Holds ImageSticker and StickerItem objects; the last entry is drawn on top and is tested
	 * first for hits.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
	private MultiTouchHandler touchHandler = new MultiTouchHandler(this);
	private TouchPoint touchPoint = new TouchPoint();
	private boolean showGuides = true;
	/**
	 * Bit 1 is passed as the rotation flag and bit 2 picks the separate x and y scales over the
	 * averaged scale in renderItem; with the value 1 only the rotation flag is on.
	 */
	private int flags = 1;
	/**
	 * Pixel rectangle the background was last drawn into; it stays null until onDraw has run with
	 * a background bitmap.
	 */
	public Rect drawRect;

	private Paint guidePaint = new Paint();

	private OnActionListener actionListener;

	public RectF imageRect = new RectF();

	public static Bitmap backgroundBitmap;

	private int lastTouchX, lastTouchY;

	private int backgroundColor = Color.TRANSPARENT;
	/**
	 * whether in emoji view or not
	 */

	private boolean isEmoji = false;

	public StickerView(Context context) {

		this(context, null);
		// Sets the View's own background, not the backgroundColor field that onDraw paints inside
		// the image area.
		setBackgroundColor(Color.BLACK);

		init();

	}

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init();

	}

	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public Bitmap getBitmap() {
		return backgroundBitmap;
	}

	public int getColor() {
		return backgroundColor;
	}

	public ArrayList<Object> getImages() {
		return items;
	}

	@SuppressLint("NewApi")
	void init() {

	}

	private void drawGuides(Canvas canvas) {
		// Circles and a connecting line are only drawn while a gesture is active, using the point
		// copied in onDrag or bringToFront.
		if (touchPoint.isActive()) {
			guidePaint.setColor(Color.GREEN);
			guidePaint.setStrokeWidth(1);
			guidePaint.setStyle(Paint.Style.STROKE);
			guidePaint.setAntiAlias(true);
			float[] xs = touchPoint.getXs();
			float[] ys = touchPoint.getYs();
			float[] radii = touchPoint.getRadii();
			// At most two pointers get circles, each with radius pointer radius times 40.
			int pointerCount = Math.min(touchPoint.getPointerCount(), 2);
			for (int i = 0; i < pointerCount; i++)
				canvas.drawCircle(xs[i], ys[i], radii[i] * 20 * 2, guidePaint);
			if (pointerCount == 2) {
				guidePaint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], guidePaint);
			}
		}
	}

	@Override
	public void renderItem(Object item, ItemTransform transform) {
		if (item instanceof ImageSticker) {
			ImageSticker sticker = (ImageSticker) item;
			// Both sticker kinds report centre, the mean of their x and y scales, both scales and
			// their angle; only the source of the angle differs.
			transform.setWithFlags(sticker.getCenterX(), sticker.getCenterY(),
					(flags & 2) == 0, (sticker
							.getScaleX() + sticker.getScaleY()) / 2,
					(flags & 2) != 0,
					sticker.getScaleX(), sticker.getScaleY(),
					(flags & 1) != 0,
					sticker.getRotation());
		} else if (item instanceof StickerItem) {
			StickerItem sticker = (StickerItem) item;
			transform.setWithFlags(sticker.getCenterX(), sticker.getCenterY(),
					(flags & 2) == 0, (sticker
							.getScaleX() + sticker.getScaleY()) / 2,
					(flags & 2) != 0,
					sticker.getScaleX(), sticker.getScaleY(),
					(flags & 1) != 0,
					sticker.getAngle());
		}
	}

	@Override
	public Object findItemAt(TouchPoint point) {
		float x = point.getX();
		float y = point.getY();
		// Scans from the top of the stack down, so an item drawn over another wins the hit.
		for (int i = items.size() - 1; i >= 0; i--) {
			Object item = items.get(i);
			if (item instanceof ImageSticker) {
				if (((ImageSticker) item).hitTest(x, y)) {
					return item;
				}
			} else if (item instanceof StickerItem) {
				if (((StickerItem) item).containsPoint(x, y)) {
					// A selected text sticker under the point ends the search with null, so items
					// beneath it are not picked.
					if (((StickerItem) item).isSelected()) {
						return null;
					} else {
						return item;
					}

				}
			}
		}
		return null;
	}

	@Override
	public void onTouchUp(Object item, TouchPoint point) {
		boolean hit = false;
		float x = point.getX();
		float y = point.getY();
		int i = 0;
		int size = items.size();
		// Looks from the top down for a tap on a sticker's right icon, which means delete, or its
		// left icon, which means edit; only the first icon hit is reported.
		for (i = size - 1; i >= 0; i--) {
			Object candidate = items.get(i);
			if (candidate instanceof StickerItem) {
				StickerItem sticker = (StickerItem) candidate;
				if (sticker.hitRightIcon(x, y) && sticker.getRightIcon() != null) {
					actionListener.onItemDelete(candidate, true);
					hit = true;
					break;
				}
				else if (sticker.hitLeftIcon(x, y) && sticker.getLeftIcon() != null)
				{
					actionListener.onItemEdit(candidate, true);
					hit = true;
					break; 
				}

			} else if (candidate instanceof ImageSticker) {
				ImageSticker sticker = (ImageSticker) candidate;
				if (sticker.isOnRightIcon(x, y) && sticker.getRightIcon() != null) {
					actionListener.onItemDelete(candidate, true);
					hit = true;
					break;

				}
				else if(sticker.isOnLeftIcon(x, y) && sticker.getLeftIcon() != null)
				{
					actionListener.onItemEdit(candidate, true);
					hit = true;
					break; 
				}

			}
		}

		// Any release that hits no icon, or that carries no item, is reported as an empty-area
		// touch with the touched item.
		if (!hit || item == null) {
			actionListener.onEmptyAreaTouched(item, point);
		}
	}

	@Override
	public boolean onDrag(Object item, ItemTransform transform,
			MultiTouchHandler.TouchPoint point) {
		// Keeps the pointer state for drawGuides.
		touchPoint.copyFrom(point);
		boolean placed;
		if (item instanceof StickerItem) {
			StickerItem sticker = (StickerItem) item;
			placed = sticker.placeFromSource(transform);
		} else {
			ImageSticker sticker = (ImageSticker) item;
			placed = sticker.applyTransform(transform);
		}
		// The view is only redrawn when the sticker accepted the new transform.
		if (placed) {
			invalidate();
		}
		return placed;
	}

	@Override
	public void bringToFront(Object item, TouchPoint point) {
		touchPoint.copyFrom(point);
		if (item != null) {
			// Moving the item to the end of the list draws it last and makes findItemAt test it
			// first.
			items.remove(item);
			items.add(item);
		}
		invalidate();
	}

	public void removeItem(Object item) {
		if (item != null) {
			// The sticker's bitmaps are freed before it leaves the list, so it must not be drawn
			// or added again afterwards.
			if (item instanceof StickerItem) {
				((StickerItem) item).recycle();
			} else if (item instanceof ImageSticker) {
				((ImageSticker) item).recycleIcons();
			}
			items.remove(item);

			invalidate();
		}
	}

	public void recycleBackground() {
		// The bitmap is shared by every instance, so recycling it clears the background for all of
		// them.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

	public Bitmap getFinalBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// Renders the whole view, including items and, during a touch, the guides.
		draw(c);
		return bitmap;
	}

	public Bitmap getPreviewBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// Draws only the background into its last draw rectangle, leaving the bitmap empty before
		// the first draw.
		if (backgroundBitmap != null && drawRect != null) {
			c.drawBitmap(backgroundBitmap, null, drawRect, null);
		}

		return bitmap;
	}

	public Bitmap getTextureBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		draw(c);
		Bitmap finalBitmap;
		try {
			// Crops the rendered view to the background rectangle; if that fails, for example when
			// drawRect is still null, the uncropped render is returned.
			finalBitmap = Bitmap.createBitmap(bitmap, drawRect.left,
					drawRect.top, drawRect.width(), drawRect.height());
		} catch (Exception e) {
			return bitmap;
		}
		return finalBitmap;
	}

	public void addItem(Object item) {
		// A new item marks the picture as not saved.
		saved = false;
		items.add(item);
	}

	public void updateLastItem(Context context, RectF bounds) {
		final Resources res = context.getResources();
		// Acts on the most recently added item, so the list must not be empty; only a StickerItem
		// is repositioned.
		int size = items.size();
		if (bounds == null) {
			if (items.get(size - 1) instanceof StickerItem) {
				((StickerItem) items.get(size - 1))
						.resetPosition(res);
			}
		} else {
			if (items.get(size - 1) instanceof StickerItem) {
				((StickerItem) items.get(size - 1))
						.fitToBounds(res, bounds);
			}
		}
	}

	public int setBackgroundBitmap(Bitmap bitmap) {
		// Returns 0 for a landscape bitmap and 1 otherwise, so a square bitmap gives 1.
		if (bitmap.getWidth() > bitmap.getHeight()) {
			backgroundBitmap = bitmap;
			return 0;
		} else {
			backgroundBitmap = bitmap;
			return 1;
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (backgroundBitmap != null) {
			// The bitmap is first fitted to the view width; a 2000 by 1000 bitmap in a 1080 by
			// 1920 view gives ratio 2, height 540 and top (1920 - 540) / 2 = 690.
			float ratioBm = (backgroundBitmap.getWidth() * 1.0f / backgroundBitmap
					.getHeight() * 1.0f);
			float newHeight = (getWidth() * 1.0f) / ratioBm;
			float newWidth = (getWidth());
			imageRect.left = 0;
			imageRect.top = (getHeight() - newHeight) / 2;
			imageRect.bottom = (getHeight() - newHeight) / 2;
			// If the width fit is too tall, fit the height instead; a 1000 by 2000 bitmap in a
			// 1080 by 1920 view gives width 960 and left (1080 - 960) / 2 = 60.
			if (newHeight > getHeight() * 1.0f) {

				newHeight = (getHeight());
				newWidth = (((getHeight() * 1.0f) * ratioBm));
				imageRect.left = (getWidth() - newWidth) / 2;
				imageRect.right = (getWidth() - newWidth) / 2;
				imageRect.top = 0;
				imageRect.bottom = 0;

				Log.e("View", getHeight()+" height " + ": newHeight" + newHeight);
			}

			drawRect = new Rect((int) imageRect.left, (int) imageRect.top,
					(int) (imageRect.left + newWidth),
					(int) (imageRect.top + newHeight));
			// Items and guides drawn later are clipped to the image area too, unless that area is
			// 10 pixels wide or less.
			if (backgroundColor != Color.TRANSPARENT) {
				if (drawRect.width() > 10)
					canvas.clipRect(drawRect);
				canvas.drawColor(backgroundColor);
			} else {
				if (drawRect.width() > 10)
					canvas.clipRect(drawRect);
				canvas.drawBitmap(backgroundBitmap, null, drawRect, null);
			}

			// Outside emoji mode the bitmap is drawn again, covering any background colour filled
			// above.
			if (!isEmoji)
				canvas.drawBitmap(backgroundBitmap, null, drawRect, null);
			guidePaint.setColor(Color.BLUE);
		}

		int itemsSize = items.size();
		for (int i = 0; i < itemsSize; i++) {
			// A failure while drawing one item is dropped so the rest still draw.
			try {
				if (items.get(i) instanceof StickerItem) {
					((StickerItem) items.get(i)).draw(canvas);
				} else if (items.get(i) instanceof ImageSticker) {
					((ImageSticker) items.get(i)).draw(canvas);
				}
			} catch(Exception e) {
			}
		}
		if (showGuides)
			drawGuides(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The last touch position is stored before the handler processes the event.
		lastTouchX = (int) event.getX();
		lastTouchY = (int) event.getY();
		return touchHandler.handleTouch(event);
	}

	public void setOnActionListener(OnActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setIsemoji(boolean value) {
		isEmoji = value;
	}

	public void setColor(int color) {
		backgroundColor = color;
	}

	private boolean saved = false;

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

}
