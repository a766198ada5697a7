/*
 * A View that draws a background bitmap scaled to fit its width or height and centred, then draws
 * a list of ImageSticker and TextSticker items over it, clipped to the bitmap's area. Items are
 * drawn in list order, so later entries appear on top. MultiTouchHandler receives every touch and
 * calls back into this class: findItemAt picks the topmost item under the finger, bringToFront
 * moves it to the end of the list, renderItem loads its centre, scale and angle into an
 * ItemTransform, and onDrag applies the changed transform and redraws. getFinalBitmap and
 * getTextureBitmap draw the same content into new bitmaps the size of the view; getFinalBitmap
 * reads initialRect, so setInitialRect must be called before it when texture-mode text is present.
 */
package com.km.textartlibnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.picturequotes.view.MultiTouchHandler;

import java.util.ArrayList;

import sticker.ItemTransform;

/**
 * Canvas holding a background bitmap plus image and text stickers. MultiTouchHandler routes touches
 * back through the callback methods below.
 */
public class StickerViewAddText extends View implements MultiTouchHandler.MultiTouchCallback {

    /**
     * Mixed list of stickers; only ImageSticker and TextSticker entries are drawn or hit-tested,
     * and entries of any other type are skipped.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * The handler is given this view as its callback, so the overridden callback methods below run
     * from inside onTouchEvent.
     */
    private MultiTouchHandler gestureHandler = new MultiTouchHandler(this);
    /**
     * Holds the latest touch, copied in onDrag and bringToFront, and is read only by
     * drawTouchGuides.
     */
    private MultiTouchHandler.TouchPoint touchState = new MultiTouchHandler.TouchPoint();
    private boolean showGuides = false;
    // Bit flags choosing which transforms are passed to the renderer
    private int flags = 1;
    private Paint paint = new Paint();
    /**
     * Offsets of the fitted background, rewritten on every draw; only left and top are used to
     * build imageRect.
     */
    public RectF imageBounds = new RectF();
    /**
     * Stays null until a draw runs with a background bitmap; after that it is the clip area for
     * all stickers.
     */
    public Rect imageRect;
    private Bitmap backgroundBitmap;
    private float handleRadius = 8.0f;
    /**
     * Reference box for texture-mode text in getFinalBitmap; if it is still null there, reading
     * its fields throws and the catch skips that sticker.
     */
    private RectF initialRect;

    public interface ActionListener {

    }

    public StickerViewAddText(Context context) {
        // The constructors chain from one argument to three, and each calls initLayer, so the
        // one-argument form runs it three times and then also sets a black background.
        this(context, null);

        setBackgroundColor(Color.BLACK);
        initLayer();
    }

    @SuppressLint("NewApi")
    void initLayer() {
            // Draws this view through a software layer instead of the hardware-accelerated path.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public Bitmap getBitmap() {
        // Returns the stored background object itself, or null if none has been set.
        return backgroundBitmap;
    }

    public ArrayList<Object> getImages() {
        // Returns the live list, so adding or removing entries through it changes what is drawn
        // and hit-tested.
        return items;
    }

    public StickerViewAddText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initLayer();
    }

    public StickerViewAddText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initLayer();
    }

    public void addItem(Object item) {
        items.add(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch input is handed to the gesture handler, and its return value decides whether
        // the event counts as consumed.
        return gestureHandler.handleTouch(event);
    }

    public void setOnActionListener(ActionListener listener) {
    }

    /**
     * Draws a circle around each of up to two pointers with radius 40 times the pointer's radius
     * (0.5 gives 20 px), plus a line between them when there are two.
     */
    private void drawTouchGuides(Canvas canvas) {
        if (touchState.isActive() == true) {
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            float[] x = touchState.getXs();
            float[] y = touchState.getYs();
            float[] r = touchState.getRadii();
            int n = touchState.getPointerCount();
            n = Math.min(n, 2);
            for (int i = 0; i < n; i++) {
                canvas.drawCircle(x[i], y[i], 20 * r[i] * 2, paint);
            }
            if (n == 2) {
                paint.setStrokeWidth(2);
                canvas.drawLine(x[0], y[0], x[1], y[1], paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (backgroundBitmap != null) {

            // Fit example: a 1000x500 bitmap in a 1080x1920 view has aspect 2.0, so newHeight is
            // 540, top is 690 and imageRect is (0,690,1080,1230); a 500x1000 bitmap gives
            // newHeight 2160, which is too tall, so the branch below uses height 1920, width 960,
            // left 60.
            float originalScale = ((backgroundBitmap.getWidth() * 1.0f) / (backgroundBitmap.getHeight() * 1.0f)) * 1.0f;

            float newHeight = ((getWidth() * 1.0f) / originalScale);
            float newWidth = getWidth();

            imageBounds.top = (getHeight() - newHeight) / 2.0f;
            imageBounds.bottom = (getHeight() - newHeight) / 2.0f;
            imageBounds.left = 0;

            if (newHeight > (getHeight() * 1.0f)) {
                newHeight = getHeight();
                newWidth = ((getHeight() * 1.0f) * originalScale);

                imageBounds.left = (getWidth() - newWidth) / 2.0f;
                imageBounds.right = (getWidth() - newWidth) / 2.0f;

                imageBounds.top = 0;
                imageBounds.bottom = 0;
            }

            // The rectangle comes from left and top plus the fitted size; the right and bottom of
            // imageBounds are not read here.
            imageRect = new Rect((int) imageBounds.left, (int) imageBounds.top, (int) (imageBounds.left + newWidth), (int) (imageBounds.top + newHeight));
            // A null source rect draws the whole bitmap scaled into imageRect.
            canvas.drawBitmap(backgroundBitmap, null, imageRect, null);

            paint.setColor(Color.BLUE);
        }

        int n = items.size();
        canvas.save();
        // Stickers are clipped to the background only when it is wider than 10 px; with no
        // background ever drawn, imageRect is null and nothing is clipped.
        if (imageRect != null && imageRect.width() > 10) {
            canvas.clipRect(imageRect);
        }
        for (int i = 0; i < n; i++) {
            // An exception from one sticker is swallowed so the remaining stickers still draw.
            try {
                if (items.get(i) instanceof ImageSticker) {
                    ImageSticker sticker = (ImageSticker) items.get(i);
                    sticker.draw(canvas);
                } else if (items.get(i) instanceof TextSticker) {
                    TextSticker sticker = (TextSticker) items.get(i);
                    sticker.draw(canvas);
                }
            } catch (Exception e) {

            }

        }

        // Restoring before the guides keeps them outside the background clip.
        canvas.restore();

        if (showGuides == true)
            drawTouchGuides(canvas);
    }

    public void setInitialRect(RectF initialRect) {
        this.initialRect = initialRect;
    }

    /**
     * Builds an ARGB_8888 bitmap the size of the view, drawing the background exactly as onDraw
     * does, which also rewrites imageBounds and imageRect. Stickers are changed and drawn through
     * the objects returned by clone(), not the list entries.
     */
    public Bitmap getFinalBitmap() {

        // While matrix is null and both scales are 1, stickers keep their bounds and scale. Once a
        // texture-mode text is reached, its matrix and scales are kept for every later item in the
        // loop.
        Matrix matrix = null;

        Bitmap finalImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalImage);

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        if (backgroundBitmap != null) {

            float originalScale = ((backgroundBitmap.getWidth() * 1.0f) / (backgroundBitmap.getHeight() * 1.0f)) * 1.0f;

            float newHeight = ((getWidth() * 1.0f) / originalScale);
            float newWidth = getWidth();

            imageBounds.top = (getHeight() - newHeight) / 2.0f;
            imageBounds.bottom = (getHeight() - newHeight) / 2.0f;
            imageBounds.left = 0;

            if (newHeight > (getHeight() * 1.0f)) {
                newHeight = getHeight();
                newWidth = ((getHeight() * 1.0f) * originalScale);

                imageBounds.left = (getWidth() - newWidth) / 2.0f;
                imageBounds.right = (getWidth() - newWidth) / 2.0f;

                imageBounds.top = 0;
                imageBounds.bottom = 0;
            }

            imageRect = new Rect((int) imageBounds.left, (int) imageBounds.top, (int) (imageBounds.left + newWidth), (int) (imageBounds.top + newHeight));
            canvas.drawBitmap(backgroundBitmap, null, imageRect, null);

            paint.setColor(Color.BLUE);
        }

        int n = items.size();
        canvas.save();
        if (imageRect != null && imageRect.width() > 10) {
            canvas.clipRect(imageRect);
        }
        for (int i = 0; i < n; i++) {
            try {
                if (items.get(i) instanceof ImageSticker) {
                    ImageSticker sticker = (ImageSticker) ((ImageSticker) items.get(i)).clone();

                    // Bounds are cut to whole pixels before mapping.
                    int oldLeft = (int) sticker.getLeft();
                    int oldTop = (int) sticker.getTop();
                    int oldRight = (int) sticker.getRight();
                    int oldBottom = (int) sticker.getBottom();

                    RectF rectF = new RectF(oldLeft, oldTop, oldRight, oldBottom);
                    if (matrix != null)
                    matrix.mapRect(rectF);

                    sticker.setLeft(rectF.left);
                    sticker.setTop(rectF.top);
                    sticker.setRight(rectF.right);
                    sticker.setBottom(rectF.bottom);

                    // Each scale is divided by the scale factor from the most recent texture-mode
                    // text, or by 1 before one is met.
                    sticker.setScaleX(sticker.getScaleX() * 1.0F / scaleX);
                    sticker.setScaleY(sticker.getScaleY() * 1.0F / scaleY);

                    sticker.draw(canvas);
                } else if (items.get(i) instanceof TextSticker) {

                    if (((TextSticker) items.get(i)).isTextureMode()) {
                        TextSticker sticker = (TextSticker) ((TextSticker) items.get(i)).clone();

                        int oldLeft = (int) sticker.getMinX();
                        int oldTop = (int) sticker.getMinY();
                        int oldRight = (int) sticker.getMaxX();
                        int oldBottom = (int) sticker.getMaxY();

                        // Maps initialRect onto the sticker's current bounds with aspect kept,
                        // then inverts that mapping. Example: initialRect (0,0,100,50) and bounds
                        // (0,0,200,100) give scales 2 and 2, and the inverse maps the bounds back
                        // to (0,0,100,50). A zero-width initialRect gives infinite scales.
                        RectF initialBounds = new RectF(initialRect.left, initialRect.top, initialRect.right, initialRect.bottom);
                        RectF stickerBounds = new RectF(oldLeft, oldTop, oldRight, oldBottom);

                        Matrix toSticker = new Matrix();
                        scaleX = stickerBounds.width() * 1.0f / initialBounds.width();
                        scaleY = stickerBounds.height() * 1.0f / initialBounds.height();

                        toSticker.setRectToRect(initialBounds, stickerBounds, Matrix.ScaleToFit.CENTER);
                        matrix = new Matrix();
                        toSticker.invert(matrix);

                        RectF rectF = new RectF(oldLeft, oldTop, oldRight, oldBottom);
                        matrix.mapRect(rectF);

                        sticker.setMinX(rectF.left);
                        sticker.setMinY(rectF.top);
                        sticker.setMaxX(rectF.right);
                        sticker.setMaxY(rectF.bottom);

                        // This clip is not undone until the restore after the loop, so every later
                        // item is also limited to this rect.
                        canvas.clipRect(rectF);

                        sticker.draw(canvas);

                        // Skips the plain-text path below, which would otherwise draw this sticker
                        // again.
                        continue;

                    }

                    TextSticker sticker = (TextSticker) ((TextSticker) items.get(i)).clone();

                    int oldLeft = (int) sticker.getMinX();
                    int oldTop = (int) sticker.getMinY();
                    int oldRight = (int) sticker.getMaxX();
                    int oldBottom = (int) sticker.getMaxY();

                    RectF rectF = new RectF(oldLeft, oldTop, oldRight, oldBottom);
                    if (matrix != null)
                    matrix.mapRect(rectF);

                    sticker.setMinX(rectF.left);
                    sticker.setMinY(rectF.top);
                    sticker.setMaxX(rectF.right);
                    sticker.setMaxY(rectF.bottom);

                    sticker.draw(canvas);
                }
            } catch (Exception e) {

            }

        }

        canvas.restore();

        return finalImage;

    }

    /**
     * Clips to the bounds of the first texture-mode text in list order, then runs the view's full
     * draw into the new bitmap, so only that region gets content. With no such sticker, the whole
     * view is drawn.
     */
    public Bitmap getTextureBitmap() {

        Bitmap finalImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalImage);

        int n = items.size();

        for (int i = 0; i < n; i++) {
            if (items.get(i) instanceof TextSticker && ((TextSticker) items.get(i)).isTextureMode()) {
                RectF rect = ((TextSticker) items.get(i)).getBounds();
                canvas.clipRect(rect);
                break;
            }
        }

        this.draw(canvas);

        return finalImage;

    }

    /**
     * Checks TextStickers from topmost to bottom and returns true at the first whose first handle
     * contains the touch point; ImageStickers are ignored, and false means no sticker matched.
     */
    public boolean hitTestFirstHandle(Object item, MultiTouchHandler.TouchPoint touchState) {

        float x = touchState.getX();
        float y = touchState.getY();
        boolean hit = false;

        int n = items.size();

        for (int i = n - 1; i >= 0; i--) {
            Object o = items.get(i);
            if (o instanceof TextSticker) {
                TextSticker sticker = (TextSticker) o;
                boolean match = sticker.hitsFirstHandle(x, y);
                if (match == true) {
                    return true;
                }
            }
        }

        return hit;
    }

    /**
     * Same top-down scan as hitTestFirstHandle, using each sticker's second handle.
     */
    public boolean hitTestSecondHandle(Object item, MultiTouchHandler.TouchPoint touchState) {

        float x = touchState.getX();
        float y = touchState.getY();
        boolean hit = false;

        int n = items.size();

        for (int i = n - 1; i >= 0; i--) {
            Object o = items.get(i);
            if (o instanceof TextSticker) {
                TextSticker sticker = (TextSticker) o;
                boolean match = sticker.hitsSecondHandle(x, y);
                if (match == true) {
                    return true;
                }
            }
        }

        return hit;
    }

    /**
     * Same top-down scan as hitTestFirstHandle, using each sticker's third handle.
     */
    public boolean hitTestThirdHandle(Object item, MultiTouchHandler.TouchPoint touchState) {

        float x = touchState.getX();
        float y = touchState.getY();
        boolean hit = false;

        int n = items.size();

        for (int i = n - 1; i >= 0; i--) {
            Object o = items.get(i);
            if (o instanceof TextSticker) {
                TextSticker sticker = (TextSticker) o;
                boolean match = sticker.hitsThirdHandle(x, y);
                if (match == true) {
                    return true;
                }
            }
        }

        return hit;
    }

    /**
     * Same top-down scan as hitTestFirstHandle, using each sticker's fourth handle.
     */
    public boolean hitTestFourthHandle(Object item, MultiTouchHandler.TouchPoint touchState) {

        float x = touchState.getX();
        float y = touchState.getY();
        boolean hit = false;

        int n = items.size();

        for (int i = n - 1; i >= 0; i--) {
            Object o = items.get(i);
            if (o instanceof TextSticker) {
                TextSticker sticker = (TextSticker) o;
                boolean match = sticker.hitsFourthHandle(x, y);
                if (match == true) {
                    return true;
                }
            }
        }

        return hit;
    }

    @Override
    public void onTouchUp(Object item, MultiTouchHandler.TouchPoint touchState) {

        // The four handle tests run in order and stop at the first hit, so a later test runs only
        // when all earlier ones miss.
        boolean hit = hitTestFirstHandle(item, touchState);
        if (hit == true) {
            return;
        }

        hit = hitTestSecondHandle(item, touchState);

        if (hit == true) {
            return;
        }

        hit = hitTestThirdHandle(item, touchState);

        if (hit == true) {
            return;
        }

        hit = hitTestFourthHandle(item, touchState);

        if (hit == true) {
            return;
        }


    }

    @Override
    public void renderItem(Object item, ItemTransform transform) {

        if (item instanceof ImageSticker) {
            ImageSticker sticker = (ImageSticker) item;

            transform.setWithFlags(sticker.getCenterX(), sticker.getCenterY(), ((flags & 2) == 0),
                (sticker.getScaleX() + sticker.getScaleY()) / 2, (flags & 2) != 0, sticker.getScaleX(), sticker.getScaleY(), (flags & 1) != 0, sticker.getRotation());
        } else if (item instanceof TextSticker) {
            TextSticker sticker = (TextSticker) item;
            transform.setWithFlags(sticker.getCenterX(), sticker.getCenterY(), ((flags & 2) == 0),
                (sticker.getScaleX() + sticker.getScaleY()) / 2, (flags & 2) != 0, sticker.getScaleX(), sticker.getScaleY(), (flags & 1) != 0, sticker.getAngle());
        }
    }

    @Override
    public boolean onDrag(Object item, ItemTransform transform, MultiTouchHandler.TouchPoint touchState) {

        // Applies the handler's new transform to the sticker and redraws only when the sticker
        // reports it was accepted; that result is returned to the handler.
        this.touchState.copyFrom(touchState);
        boolean valid = false;

        if (item instanceof TextSticker) {
            TextSticker sticker = (TextSticker) item;

            valid = sticker.setPos(transform);


        } else if (item instanceof ImageSticker) {
            ImageSticker sticker = (ImageSticker) item;

            valid = sticker.applyTransform(transform);
        }

        if (valid == true) {
            invalidate();
        }

        return valid;
    }

    @Override
    public void bringToFront(Object item, MultiTouchHandler.TouchPoint touchState) {

        // Moving the item to the end of the list makes it draw last and be checked first by
        // findItemAt; the view is invalidated even when the item is null or stays in place.
        this.touchState.copyFrom(touchState);

        if (item != null) {
            if (item instanceof TextSticker && ((TextSticker) item).isTextureMode() == true) {
                // Texture-mode text keeps its place in the stack
            } else {
                items.remove(item);
                items.add(item);
            }

        }
        invalidate();
    }

    @Override
    public Object findItemAt(MultiTouchHandler.TouchPoint touchState) {

        float x = touchState.getX();
        float y = touchState.getY();

        int n = items.size();

        for (int i = n - 1; i >= 0; i--) {
            Object o = items.get(i);
            if (o instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker) o;
                boolean match = sticker.hitTest(x, y);
                if (match == true)
                    return o;
            } else if (o instanceof TextSticker) {
                TextSticker sticker = (TextSticker) o;
                if (sticker != null && sticker.isTextureMode() == true) {
                    if (sticker.isLocked())
                        return null;
                }

                boolean match = sticker.containsPoint(x, y);
                if (match == true)
                    return o;
            }
        }

        return null;
    }


    public void applyTextColors(Context context, int[] colors) {

        Resources resources = context.getResources();
        int n = items.size();
        // Acts only when the last list entry is an ImageSticker; on an empty list, get(-1) throws
        // IndexOutOfBoundsException.
        if (items.get(n - 1) instanceof ImageSticker) {
            ((ImageSticker) (items.get(n - 1))).applyColors(resources, colors);
        }
    }

    /**
     * Places the last added image sticker with its top-left corner at position.
     */
    public void placeSticker(Context context, int[] position) {
        Resources resources = context.getResources();
        int n = items.size();
        // Like applyTextColors, this touches only the last entry, only when it is an ImageSticker,
        // and throws on an empty list.
        if (items.get(n - 1) instanceof ImageSticker) {
            ((ImageSticker) items.get(n - 1)).reposition(resources, position);
        }
    }

    public int setBackgroundBitmap(Bitmap backgroundBitmap) {
        // Returns 0 for a landscape bitmap and 1 for portrait, square or null. Any non-null bitmap
        // is stored, null keeps the previous one, and no redraw is requested here.
        int ret = 1;
        if (backgroundBitmap != null) {
            if (backgroundBitmap.getWidth() > backgroundBitmap.getHeight()) {
                ret = 0;
                this.backgroundBitmap = backgroundBitmap;
            } else {
                this.backgroundBitmap = backgroundBitmap;
            }
        }

        return ret;
    }

}
