/*
 * Holds one bitmap with a fixed hit area and draws it centered on a point. The constructor derives
 * all geometry from the center: left through bottom reach the full bitmap size on each side, a box
 * twice the bitmap's size, and bounds widens that by margin; contains tests bounds.
 */
package sticker2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class StickerItem {
  public float drawX;
  public float drawY;
  public Bitmap bitmap;
  public float centerX;
  public float centerY;
  public float left;
  public float right;
  public float top;
  public float bottom;
  public RectF bounds = new RectF();
  public Matrix matrix = new Matrix();
  public Matrix savedMatrix = new Matrix();
  public float scale = 1f;
  public Boolean selected = false;
  private Paint paint = new Paint();
  public int lastTouchX = 0;
  public int lastTouchY = 0;
  public boolean dragging = false;
  private Path path;
  private int margin = 100;

  public StickerItem(Bitmap bitmap, float centerX, float centerY) {
    this.bitmap = bitmap;
    this.centerX = centerX;
    this.centerY = centerY;
    // A 100 by 80 bitmap at (300, 200) gives left 200, right 400, bounds from 100 to 500 across,
    // while draw starts it at (250, 160).
    this.left = centerX - bitmap.getWidth();
    this.top = centerY - bitmap.getHeight();
    this.right = centerX + bitmap.getWidth();
    this.bottom = centerY + bitmap.getHeight();
    this.bounds.set(left - margin, top - margin, right + margin, bottom + margin);
    drawX = centerX - bitmap.getWidth() / 2f;
    drawY = centerY - bitmap.getHeight() / 2f;
    resetMatrix();
  }

  public void resetMatrix(){
    matrix.reset();
    matrix.postTranslate(left,top);
  }

  public void draw(Canvas canvas) {
    paint.setAntiAlias(true);
    canvas.save();
    canvas.drawBitmap(bitmap, drawX, drawY, paint);
    canvas.restore();
  }

  public Boolean contains(float x, float y){
    return bounds.contains(x,y);
  }

  public Path getPath() {
    return path;
  }
}
