/*
 * Holds one bitmap sticker's placement, made up of center, scale and a rotation angle, and draws
 * it on a Canvas, optionally with a border and two corner icons. Placement goes through
 * placeIfInside or placeWithBounds, which derive an unrotated bounding box from the bitmap size
 * and scale and accept it only if it overlaps the screen inset by 100 pixels. resetPosition,
 * fitToBounds and placeFromSource are the entry points. Until resetPosition or fitToBounds sets
 * bitmapWidth and bitmapHeight, placement treats the bitmap as zero-sized. draw records the
 * rotated icon rectangles that hitLeftIcon and hitRightIcon test, so those tests reflect the last
 * draw.
 */
package app.sticker;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import sticker.ItemTransform;

public class StickerItem implements Cloneable {

	/**
	 * Radians; draw converts it to degrees.
	 */
	private float angle;
	private Bitmap bitmap;
	private float centerX;
	private float centerY;
	private float scaleX;
	private float scaleY;

	/**
	 * firstLayout makes the next resetPosition or fitToBounds choose an initial placement instead
	 * of keeping the current one.
	 */
	public StickerItem(Bitmap bitmap, Resources resources) {
		this.bitmap = bitmap;
		this.firstLayout = true;
		computeScreenSize(resources);

	}

	/**
	 * Rejects the box if it lies wholly within 100 px of, or beyond, any screen edge, and then
	 * leaves all state unchanged. Example: screenWidth 1080, bitmapWidth 200, scale 1: centerX
	 * 1050 gives left 950, not above 980, so it is accepted; centerX 1100 gives left 1000 and is
	 * rejected.
	 */
	private boolean placeIfInside(float centerX, float centerY, float scaleX,
			float scaleY, float angle) {
		// bitmapWidth / 2 is integer division before scaling, so a 201-pixel bitmap at scale 2
		// gives a half-width of 200.
		float halfWidth = bitmapWidth / 2 * scaleX;
		float halfHeight = bitmapHeight / 2 * scaleY;
		float left = centerX - halfWidth;
        float top = centerY - halfHeight;
		float right = centerX + halfWidth;
		float bottom = centerY + halfHeight;

		if (left > screenWidth - 100 || right < 100 || top > screenHeight - 100
				|| bottom < 100) {
			return false;
		} else {
			this.centerX = centerX;
            this.centerY = centerY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.angle = angle;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
			return true;
		}
	}

	/**
	 * Applies the same 100-pixel test as placeIfInside to the box computed here from center, scale
	 * and bitmap size.
	 */
	private boolean placeWithBounds(float centerX, float centerY, float scaleX,
			float scaleY, float angle, float left, float right, float top,
			float bottom) {
		float halfWidth = bitmapWidth / 2 * scaleX;
		float halfHeight = bitmapHeight / 2 * scaleY;
		float newLeft = centerX - halfWidth;
        float newTop = centerY - halfHeight;
		float newRight = centerX + halfWidth;
		float newBottom = centerY + halfHeight;

		if (newLeft > screenWidth - 100 || newRight < 100
				|| newTop > screenHeight - 100 || newBottom < 100) {
			return false;
		} else {
			this.centerX = centerX;
            this.centerY = centerY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.angle = angle;
            this.left = newLeft;
            this.top = newTop;
            this.right = newRight;
            this.bottom = newBottom;
			return true;
		}

	}

	/**
	 * Orientation decides which display dimension counts as width: a 1080×2340 display reports
	 * 2340×1080 in landscape and 1080×2340 otherwise.
	 */
	private void computeScreenSize(Resources resources) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		} else {
			screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
		}
		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		} else {
			screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
		}
	}

	/**
	 * Bit 2 set means source.getScaleY() and getScaleZ(); the default scaleMode of 1 uses the
	 * uniform scale for both. Returns false when the result would be off screen.
	 */
	public boolean placeFromSource(ItemTransform source) {
		// Bit 2 of scaleMode takes separate x and y scales, otherwise the uniform scale.
		return placeIfInside(source.getX(), source.getY(),
				((scaleMode & 2) != 0) ? source.getScaleY() : source.getScaleX(),
				((scaleMode & 2) != 0) ? source.getScaleZ() : source.getScaleX(),
				source.getRotation());
	}

	public boolean containsPoint(float x, float y) {
		// When clipping is on and fitToBounds has set clipBounds, hits are tested against it alone.
		if (clipToBounds && clipBounds != null) {
			return clipBounds.contains((int) x, (int) y);
		} else {
			// The rectangle test uses the unrotated bounds, so a rotated sticker's corners are
			// hit-tested as if it were upright.
			return x >= left && x <= right && y >= top && y <= bottom;
		}
	}

	public void draw(Canvas canvas) {
		canvas.save();

		// Pivot is the center of the current bounds, so rotation turns the sticker in place.
		float pivotX = (right + left) / 2;
		float pivotY = (bottom + top) / 2;

		if (bitmap == null) {
			// With no bitmap nothing is drawn; the save() above is undone.
			canvas.restore();
		} else {
			// Bounds are truncated to whole pixels for the destination.
			Rect destination = new Rect((int) left, (int) top, (int) right,
					(int) bottom);

			if (clipToBounds && clipBounds != null) {
				canvas.clipRect(clipBounds);
			}

			// rotate the canvas about the sticker's center
			canvas.translate(pivotX, pivotY);
			canvas.rotate(angle * 180 / (float) Math.PI);
			canvas.translate(-pivotX, -pivotY);

			// the same rotation, used to map the icon bounds for hit tests
			matrix.reset();
			matrix.preTranslate(pivotX, pivotY);
			matrix.preRotate(angle * 180 / (float) Math.PI);
			matrix.preTranslate(-pivotX, -pivotY);

			if (isBorderVisible()) {
				Paint paint = new Paint();
				paint.setColor(strokeColor);
				paint.setMaskFilter(new EmbossMaskFilter(new float[] { 0, 1,
						0.5f }, 0.8f, 3, 3));
				paint.setStrokeWidth(strokeWidth);

				paint.setStyle(Paint.Style.STROKE);

				Path path = new Path();

				if (shapeType == 0) {
					// The border sits handleSize + 20 pixels outside the bounds on each side, 25
					// pixels with the default handleSize of 5.
					Rect rect = new Rect((int) left - handleSize - 5 - 15,
							(int) top - handleSize - 5 - 15, (int) right
									+ handleSize + 5 + 15, (int) bottom
									+ handleSize + 5 + 15);
					canvas.drawRect(rect, paint);
					if (leftIcon != null) {
						leftIconBounds = null;
						// A square as wide as the icon, centered on the border's top-left corner.
						leftIconBounds = new RectF(rect.left
								- leftIcon.getWidth() / 2, rect.top
								- leftIcon.getWidth() / 2, rect.left
								+ leftIcon.getWidth() / 2, rect.top
								+ leftIcon.getWidth() / 2);
						canvas.drawBitmap(leftIcon, null, leftIconBounds, null);
						// Maps the icon box through the rotation into an axis-aligned screen
						// rectangle, so hitLeftIcon still works after rotation.
						matrix.mapRect(leftIconBounds);
					}
					if (rightIcon != null) {
						rightIconBounds = null;
						rightIconBounds = new RectF(rect.right
								- rightIcon.getWidth() / 2, rect.top
								- rightIcon.getWidth() / 2, rect.right
								+ rightIcon.getWidth() / 2, rect.top
								+ rightIcon.getWidth() / 2);
						canvas.drawBitmap(rightIcon, null, rightIconBounds,
								null);
						matrix.mapRect(rightIconBounds);
					}

				}

				if (shapeType != 0) {
					canvas.drawPath(path, paint);
				}

			}
			// Drawn after the border, so the bitmap covers any border stroke beneath it.
			canvas.drawBitmap(bitmap, null, destination, this.paint);

			// Undoes both the clip and the rotation for whatever is drawn next.
			canvas.restore();
		}
	}

	private Paint paint = new Paint();
	/**
	 * Bit 2 clear, so placeFromSource uses the uniform scale for both axes.
	 */
	private int scaleMode = 1;

	private boolean selected = false;
	private int strokeColor;
	private int strokeWidth;
	// 0 draws a rectangular border with the corner icons
	private int shapeType;
	private RectF rightIconBounds;
	private RectF leftIconBounds;
	private boolean borderVisible;
	/**
	 * Set only by fitToBounds and resetPosition; zero until then.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	private float top;
	private int screenWidth;
	private int screenHeight;
	private boolean firstLayout;
	/**
	 * Holds the caller's rectangle object as given to fitToBounds.
	 */
	private RectF clipBounds;

	private float right;
	private float left;
	private float bottom;

	private boolean clipToBounds = true;

	private Bitmap rightIcon;
	private Bitmap leftIcon;

	/**
	 * Centers the sticker on rect and keeps rect for clipping; angle resets to 0 and the current
	 * scales are kept. If scale was never set it is still 0, and the box collapses to the rect
	 * center.
	 */
	public void fitToBounds(Resources resources, RectF rect) {
		this.clipBounds = rect;
		float newLeft;
		float newRight = rect.centerX() + bitmap.getWidth() / 2;
		float newTop;
		float newBottom = rect.centerY() + bitmap.getHeight() / 2;

		newLeft = rect.centerX() - bitmap.getWidth() / 2;
		newTop = rect.centerY() - bitmap.getHeight() / 2;

		float newX = rect.centerX();
		float newY = rect.centerY();

		computeScreenSize(resources);

		bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

		float newScaleX = this.scaleX;
		float newScaleY = this.scaleY;

		// On the first layout the rect center is used as is; later, the previous bounds decide the
		// adjustment.
		if (firstLayout) {
			firstLayout = false;
		} else {
			// Pulls the center back toward the screen if the last bounds had run off. Example: a
			// previous right of 80 moves newX to 100.
			if (right < 100) {
				newX = 100;
			} else if (left > screenWidth - 100) {
				newX = screenWidth - 100;
			}

			// End of width adjustments

			if (bottom < 100) {
				newY = 100;
			} else if (top > screenHeight - 100) {
				newY = screenHeight - 100;
			}
		}
		this.placeWithBounds(newX, newY, newScaleX, newScaleY, 0, newLeft,
				newRight, newTop, newBottom);
	}

	public float getAngle() {
		return angle;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public Bitmap getLeftIcon() {
		return leftIcon;
	}

	public Bitmap getRightIcon() {
		return rightIcon;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public int handleSize = 5;
	/**
	 * Reused on every draw to hold the current rotation.
	 */
	private Matrix matrix = new Matrix();

	public boolean hitLeftIcon(float x, float y) {
		// Null until a draw with a visible border and this icon set; later draws leave it
		// unchanged when the border is hidden.
		if (leftIconBounds != null) {
			return leftIconBounds.contains((int) x, (int) y);
		} else
			return false;
	}

	public boolean hitRightIcon(float x, float y) {
		if (rightIconBounds != null) {
			return rightIconBounds.contains((int) x, (int) y);
		} else
			return false;
	}

	public boolean isBorderVisible() {
		return borderVisible;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Afterwards draw skips the bitmap, but fitToBounds and resetPosition read bitmap.getWidth()
	 * and would throw NullPointerException.
	 */
	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			this.bitmap = null;
			System.gc();
		}

		if (rightIcon != null) {
			rightIcon.recycle();
			this.rightIcon = null;
			System.gc();
		}

		if (leftIcon != null) {
			leftIcon.recycle();
			this.leftIcon = null;
			System.gc();
		}
	}

	public void resetPosition(Resources resources) {
		float newX;
		float newScaleX;
		float newY;

		float newScaleY;
		computeScreenSize(resources);
		bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

		if (firstLayout) {
			// Center falls in [100, screen size − 100), so the box always overlaps the inset area
			// and placeIfInside accepts it.
			newX = (float) (Math.random() * (screenWidth - 2 * 100)) + 100;
			newY = (float) (Math.random() * (screenHeight - 2 * 100)) + 100;
			// Evaluates as ratio × random × 0.3 + 0.2. Example: screen 2340, bitmap 1000: 2.34 ×
			// 0.5 × 0.3 + 0.2 ≈ 0.551.
			newScaleX = (float) ((float) Math.max(screenWidth, screenHeight)
					/ (float) Math.max(bitmapWidth, bitmapHeight)
					* Math.random() * 0.3 + 0.2);
			newScaleY = newScaleX;
			firstLayout = false;
		} else {
			newX = this.centerX;
			newY = this.centerY;
			newScaleX = scaleX;
			newScaleY = scaleY;
		}
		// The returned result is not checked; angle resets to 0 either way.
		this.placeIfInside(newX, newY, newScaleX, newScaleY, 0);

	}

	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}

	public void setClipToBounds(boolean clipToBounds) {
		this.clipToBounds = clipToBounds;
	}

	public void setLeftIcon(Bitmap bitmap) {
		this.leftIcon = bitmap;
	}

	public void setRightIcon(Bitmap bitmap) {
		this.rightIcon = bitmap;
	}

	/**
	 * Only stores the value; the bounds change on the next placement call.
	 */
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setStrokeColor(int color) {
		this.strokeColor = color;
	}

}
