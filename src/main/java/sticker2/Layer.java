/*
 * Keeps one bitmap's screen placement (its center, per-axis scale, rotation in radians and
 * axis-aligned bounds) and draws it, clipped to a path if one is set and framed by a white
 * outline. The public place and reposition methods refresh the screen and bitmap sizes, choose a
 * center and scale, and pass them to tryPlace or tryPlaceRect. Those reject bounds that start
 * within 100px of the right or bottom edge or end within 100px of the left or top edge, and change
 * nothing on rejection. needsPlacement chooses between first placement and keeping the current
 * center, clamped back on screen. draw and containsPoint read the stored bounds and clip path.
 */
package sticker2;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;

import sticker.ItemTransform;

public class Layer {
  private Bitmap bitmap;
  private float centerX;
  private float centerY;
  private float scaleX = 1f;
  private float scaleY = 1f;
  /**
   * Read as position[0] and position[1] by tryPlace's first-placement branch, so it needs at least
   * two entries by then; only placeWithPositions assigns it.
   */
  private int[] position;
  /**
   * Radians; draw converts it to degrees for Canvas.rotate.
   */
  private float rotation;
  private int screenWidth;
  private int screenHeight;
  /**
   * Natural bitmap size cached by the place and reposition methods; zero until one of them runs,
   * so an earlier applyParams yields zero-size bounds at the given center.
   */
  private int bitmapWidth;
  private int bitmapHeight;

  private RectF targetRect;
  /**
   * While useClipPath is true, this path clips drawing and replaces the rectangle for hit testing.
   */
  private Path clipPath;

  /**
   * Axis-aligned bounds of the unrotated bitmap; draw rotates around their midpoint, and
   * containsPoint and the clamping code compare against them.
   */
  private float left;
  private float right;
  private float top;
  private float bottom;

  private boolean visible;
  private boolean frozen;
  private boolean outlined;
  private boolean selected;

  private boolean touched;
  /**
   * Starts as MODE_DRAG, whose bit is clear in MODE_SCALE, so in that state applyParams uses
   * params.getScaleX() for both axes.
   */
  private int mode = MODE_DRAG;

  private static final int MODE_DRAG = 1;
  private static final int MODE_SCALE = 2;

  /**
   * Set by the constructor and cleared on a successful placement; it picks random, rect-based or
   * position-based first placement over keeping and clamping the current center.
   */
  private boolean needsPlacement;
  private boolean locked;
  private Paint paint;

  private String label;
  private boolean useClipPath;
  /**
   * Pixels the white outline extends past each side of the bounds.
   */
  public int outlineWidth = 5;

  public Layer(Bitmap bitmap, Resources resources) {
    this.touched = false;
    this.paint = new Paint();
    this.useClipPath = true;
    this.bitmap = bitmap;
    needsPlacement = true;

    updateScreenSize(resources);
  }

  /**
   * Assigns the longer display side to the width in landscape and the shorter one otherwise,
   * whatever order widthPixels and heightPixels report; for example 1080 by 2340 metrics in
   * portrait give screenWidth 1080 and screenHeight 2340.
   */
  private void updateScreenSize(Resources resources) {
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();

    screenWidth = resources.getConfiguration().orientation ==
      Configuration.ORIENTATION_LANDSCAPE
        ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    screenHeight = resources.getConfiguration().orientation ==
      Configuration.ORIENTATION_LANDSCAPE
        ? Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        : Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
  }

  // Rejects placements that would leave less than 100px of the layer on screen.
  private boolean tryPlace(float newCX, float newCY,
                           float newScaleX, float newScaleY,
                           float newRotation) {
    // Integer division runs before scaling, so an odd width loses half a pixel: width 201 at scale
    // 2 gives halfWidth 200. Width 200, scale 0.5 and center x 150 give left 100 and right 200.
    float halfWidth = (float)(bitmapWidth / 2) * newScaleX;
    float halfHeight = (float)(bitmapHeight / 2) * newScaleY;
    float newLeft = newCX - halfWidth;
    float newTop = newCY - halfHeight;
    float newRight = newCX + halfWidth;
    float newBottom = newCY + halfHeight;

    // With screenWidth 1080, a left edge above 980 or a right edge below 100 fails, and the method
    // returns before any field, needsPlacement included, changes.
    float margin = 100f;
    if (newLeft > screenWidth - margin ||
        newRight < margin ||
        newTop > screenHeight - margin ||
        newBottom < margin) {
      return false;
    }

    centerX = newCX;
    centerY = newCY;
    scaleX = newScaleX;
    scaleY = newScaleY;
    rotation = newRotation;
    left = newLeft;
    top = newTop;
    right = newRight;
    bottom = newBottom;

    // First placement puts the bitmap at the given position in its natural size.
    if (needsPlacement) {
      right = bitmap.getWidth();
      bottom = bitmap.getHeight();

      // reposition clears needsPlacement before calling tryPlace, so it never reaches this read of
      // position.
      left = position[0];
      top = position[1];
      right += left;
      bottom += top;

      centerX = left + ((right - left) / 2);
      centerY = top + ((bottom - top) / 2);

      scaleX = 1f;
      scaleY = 1f;
    }
    // Cleared only on success, so after a rejection the next call still takes the first-placement
    // branch.
    needsPlacement = false;

    return true;
  }

  // Like tryPlace, but with explicit bounds; all-zero bounds are computed from the center and scale.
  private boolean tryPlaceRect(float newCX, float newCY,
                               float newScaleX, float newScaleY,
                               float newRotation, float newLeft, float newRight,
                               float newTop, float newBottom) {
    float halfWidth = (float)(bitmapWidth / 2) * newScaleX;
    float halfHeight = (float)(bitmapHeight / 2) * newScaleY;

    // placeInClip always takes this path; placeInBounds passes its own bounds, which are stored as
    // given even though they don't match the center and zero scale it sends.
    if (newLeft == 0 && newRight == 0 && newTop == 0 && newBottom == 0) {
      newLeft = newCX - halfWidth;
      newTop = newCY - halfHeight;
      newRight = newCX + halfWidth;
      newBottom = newCY + halfHeight;
    }

    // Same margin test as tryPlace, but there is no first-placement branch and needsPlacement is
    // left to the caller.
    float margin = 100f;
    if (newLeft > screenWidth - margin ||
        newRight < margin ||
        newTop > screenHeight - margin ||
        newBottom < margin) {
      return false;
    }

    centerX = newCX;
    centerY = newCY;
    scaleX = newScaleX;
    scaleY = newScaleY;
    rotation = newRotation;
    left = newLeft;
    top = newTop;
    right = newRight;
    bottom = newBottom;

    return true;
  }

  /**
   * Returns whether tryPlace accepted the transform; center and rotation come straight from
   * params.
   */
  public boolean applyParams(ItemTransform params) {
    return tryPlace(
      params.getX(),
      params.getY(),
      (mode & MODE_SCALE) != 0 ? params.getScaleY() : params.getScaleX(),
      (mode & MODE_SCALE) != 0 ? params.getScaleZ() : params.getScaleX(),
      params.getRotation()
    );
  }

  public boolean containsPoint(float x, float y) {
    // The path replaces the rectangle only while useClipPath is on and placeInClip has set a path.
    if (useClipPath && clipPath != null) {
      // Builds a region from the clip path each call.
      Region region = new Region();

      RectF clipBounds = new RectF();
      clipPath.computeBounds(clipBounds, true);
      // The path's bounds, truncated to ints, serve as the clip region that Region.setPath
      // requires.
      region.setPath(clipPath, new Region((int)clipBounds.left, (int)clipBounds.top, (int)clipBounds.right, (int)clipBounds.bottom));

      // x and y are truncated toward zero, so 10.9 tests pixel 10.
      return region.contains((int)x, (int)y);
    }

    // Edges count as inside, and rotation is ignored, so a rotated layer is tested against its
    // unrotated box.
    return x >= left && x <= right && y >= top && y <= bottom;
  }

  public void draw(Canvas canvas) {
    canvas.save();
    // The pivot is the middle of the stored bounds, which equals centerX and centerY only when the
    // bounds were computed from them.
    float cx = (right + left) / 2;
    float cy = (bottom + top) / 2;

    if (bitmap == null) {
      // Without a bitmap nothing is drawn; the earlier save() is undone.
      canvas.restore();
      return;
    }

    // Bounds are truncated to whole pixels and the bitmap is stretched to fill them, so scale
    // takes effect through the bounds.
    Rect dstRect = new Rect((int)left, (int)top, (int)right, (int)bottom);

    if (useClipPath && clipPath != null) {
      // Clipping before the rotation keeps the clip path in unrotated screen coordinates.
      canvas.clipPath(clipPath);
    }
    canvas.translate(cx, cy);
    // For example, a rotation of pi/2 becomes 90 degrees.
    canvas.rotate(rotation * 180f / (float) Math.PI);
    canvas.translate(-cx, -cy);

    // The white rectangle is drawn first and is outlineWidth pixels larger on each side, so the
    // bitmap drawn over it leaves a frame that rotates with it.
    if (isOutlined()) {
      Paint paint = new Paint();
      paint.setColor(Color.WHITE);

      Rect outlineRect = new Rect((int) left - outlineWidth,
        (int) top - outlineWidth,
        (int) right + outlineWidth,
        (int) bottom + outlineWidth
      );

      canvas.drawRect(outlineRect, paint);
    }

    // Drawn with the member paint; the outline's paint above does not affect the bitmap.
    canvas.drawBitmap(bitmap, null, dstRect, this.paint);
    // Balances the save() above so the clip and rotation don't carry over to later drawing on this
    // canvas.
    canvas.restore();
  }

  /**
   * First time, picks a random center and size; afterwards keeps the current center and scale,
   * pulling the center to 100px from an edge if the old bounds left the screen. Rotation is passed
   * as 0.
   */
  public void reposition(Resources resources) {
    updateScreenSize(resources);

    bitmapWidth = bitmap.getWidth();
    bitmapHeight = bitmap.getHeight();

    float newX;
    float newY;
    float scaleX = 0;
    float scaleY = 0;

    if (needsPlacement) {
      // The center falls in [100, size - 100); with screenHeight 2340, newY lies between 100 and
      // 2240.
      newX = (float)(Math.random() * (screenWidth - 200)) + 100;
      newY = (float)(Math.random() * (screenHeight - 200)) + 100;
      // bitmapMax would fit the bitmap's longer side to the longer screen side, and the scale
      // lands between 0.2 and 0.3 times that plus 0.2: screen 2340 and bitmap 500 give bitmapMax
      // 4.68 and a scale from 0.2 to about 1.6.
      float bitmapMax = (float) Math.max(screenWidth, screenHeight) / Math.max(bitmapWidth, bitmapHeight);
      scaleX = (float)(bitmapMax * Math.random() * 0.3 + 0.2);
      scaleY = scaleX;
      // Cleared before tryPlace, so its position-based branch is skipped and this random placement
      // is used as is.
      needsPlacement = false;
    } else {
      newX = centerX;
      newY = centerY;
      scaleX = this.scaleX;
      scaleY = this.scaleY;

      // The old bounds decide the clamp but only the center moves: right 40 means the layer slid
      // off the left, so the center becomes x 100 and tryPlace rebuilds the bounds around it.
      if (right < 100) {
        newX = 100;
      } else if (left > screenWidth - 100) {
        newX = screenWidth - 100;
      }

      if (bottom < 100) {
        newY = 100;
      } else if (top > screenHeight - 100) {
        newY = screenHeight - 100;
      }
    }

    tryPlace(newX, newY, scaleX, scaleY, 0);
  }

  /**
   * Centers the bitmap at its natural size on rect; a 300-wide bitmap on a rect centered at x 500
   * gives left 350 and right 650. These bounds are fixed before clamping, so a clamped newX or
   * newY changes only the stored center, and scale and rotation are stored as 0.
   */
  public void placeInBounds(Resources resources, RectF rect) {
    targetRect = rect;
    float newRight = rect.centerX() + (bitmap.getWidth() / 2);
    float newBottom = rect.centerY() + (bitmap.getHeight() / 2);
    float newLeft = rect.centerX() - (bitmap.getWidth() / 2);
    float newTop = rect.centerY() - (bitmap.getHeight() / 2);

    float newX = rect.centerX();
    float newY = rect.centerY();

    updateScreenSize(resources);
    bitmapWidth = bitmap.getWidth();
    bitmapHeight = bitmap.getHeight();

    // The first call uses the rect center unclamped; later calls clamp against the previous
    // bounds.
    if (needsPlacement) {
      needsPlacement = false;
    } else {
      if (right < 100) {
        newX = 100;
      } else if (left > screenWidth - 100) {
        newX = screenWidth - 100;
      }

      if (bottom < 100) {
        newY = 100;
      } else if (top > screenHeight - 100) {
        newY = screenHeight - 100;
      }
    }

    tryPlaceRect(newX, newY, 0, 0, 0, newLeft, newRight, newTop, newBottom);
  }

  /**
   * Keeps the current scale and takes rect's center, clamped as in reposition on later calls; the
   * path and rect are stored even if tryPlaceRect rejects the placement.
   */
  public void placeInClip(Resources resources, RectF rect, Path clip) {
    clipPath = clip;
    targetRect = rect;

    float newX = rect.centerX();
    float newY = rect.centerY();

    updateScreenSize(resources);
    bitmapWidth = bitmap.getWidth();
    bitmapHeight = bitmap.getHeight();

    float newScaleX = scaleX;
    float newScaleY = scaleY;

    if (needsPlacement) {
      needsPlacement = false;
    } else {
      if (right < 100) {
        newX = 100;
      } else if (left > screenWidth - 100) {
        newX = screenWidth - 100;
      }

      if (bottom < 100) {
        newY = 100;
      } else if (top > screenHeight - 100) {
        newY = screenHeight - 100;
      }
    }

    tryPlaceRect(newX, newY, newScaleX, newScaleY, 0, 0, 0, 0, 0);
  }

  /**
   * Unlike reposition, needsPlacement stays set, so tryPlace puts the top-left at position with
   * the natural size; the random center and scale only feed its margin test.
   */
  public void placeWithPositions(Resources resources, int[] position) {
    updateScreenSize(resources);
    this.position = position;
    bitmapWidth = bitmap.getWidth();
    bitmapHeight = bitmap.getHeight();

    float newX;
    float newY;
    float scaleX = 0;
    float scaleY = 0;

    if (needsPlacement) {
      newX = (float)(Math.random() * (screenWidth - 200)) + 100;
      newY = (float)(Math.random() * (screenHeight - 200)) + 100;
      float bitmapMax = (float) Math.max(screenWidth, screenHeight) / Math.max(bitmapWidth, bitmapHeight);
      scaleX = (float)(bitmapMax * Math.random() * 0.3 + 0.2);
      scaleY = scaleX;
    } else {
      newX = centerX;
      newY = centerY;
      scaleX = this.scaleX;
      scaleY = this.scaleY;

      if (right < 100) {
        newX = 100;
      } else if (left > screenWidth - 100) {
        newX = screenWidth - 100;
      }

      if (bottom < 100) {
        newY = 100;
      } else if (top > screenHeight - 100) {
        newY = screenHeight - 100;
      }
    }

    tryPlace(newX, newY, scaleX, scaleY, 0);
  }

  /**
   * Changes only the stored factor; bounds follow only at the next successful placement.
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

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public float getRotation() {
    return rotation;
  }

  public float getCenterX() {
    return centerX;
  }

  public float getCenterY() {
    return centerY;
  }

  public Path getClipPath() {
    return clipPath;
  }

  public float getScaleX() {
    return scaleX;
  }

  public float getScaleY() {
    return scaleY;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isFrozen() {
    return frozen;
  }

  public boolean isOutlined() {
    return outlined;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Cached bitmapWidth and bitmapHeight follow the new bitmap only at the next place or reposition
   * call.
   */
  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public void setFrozen(boolean frozen) {
    this.frozen = frozen;
  }

  public void setOutlined(boolean outlined) {
    this.outlined = outlined;
  }

  /**
   * Turning it off makes draw skip clipping and containsPoint use the rectangle, while clipPath is
   * kept.
   */
  public void setUseClipPath(boolean useClipPath) {
    this.useClipPath = useClipPath;
  }

  /**
   * Setting it true makes the next placement behave as a first placement.
   */
  public void setNeedsPlacement(boolean needsPlacement) {
    this.needsPlacement = needsPlacement;
  }
}
