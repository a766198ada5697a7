/*
 * Shows a meme under construction: a base image centred in the view, movable sticker items over it
 * and optional top and bottom captions, and exports the result as a bitmap. Touch events go
 * straight to a MultiTouchHandler, which calls back findItemAt, renderItem, onDrag, bringToFront
 * and onTouchUp; these read and reorder the images list, whose order is both drawing order and
 * hit-test priority. setImage must run after layout and before captions are drawn or the view is
 * exported, because it sets imageBounds, which drawText and getFinalBitmap read. drawText in turn
 * records textBounds, which decides how getFinalBitmap crops.
 */
package com.km.picturequotes.mememaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

import com.km.picturequotes.view.MultiTouchHandler;

import sticker.ItemTransform;
import sticker.FontLoader;
import sticker.StickerItem;

public class StickerViewMeme extends ImageView implements MultiTouchHandler.MultiTouchCallback {

    /**
     * Items are drawn in list order, so the last entry appears on top; findItemAt scans from the
     * end and bringToFront moves an item to the end, keeping hit-testing and drawing consistent.
     * Entries that are not StickerItem are kept but never drawn or hit.
     */
    private ArrayList<Object> images = new ArrayList<>();
    private MultiTouchHandler touchHandler = new MultiTouchHandler(this);
    /**
     * Latest touch point, copied in by onDrag and bringToFront.
     */
    private MultiTouchHandler.TouchPoint touchState = new MultiTouchHandler.TouchPoint();
    public Bitmap bitmap;
    private boolean active = true;
    /**
     * Bit 0x1 enables rotation in renderItem and bit 0x2 switches from uniform to separate x/y
     * scaling; the default 1 allows rotation with uniform scale.
     */
    private int flags = 1;
    private int strokeWidth = 5;
    private int strokeColor = Color.WHITE;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint maskPaint;
    private Context context;
    /**
     * Where the scaled image sits in view coordinates; null until setImage runs.
     */
    Rect imageBounds;

    private String topText = "";
    private String bottomText = "";
    private int screenWidth;
    /**
     * Maps view coordinates to the image's own by subtracting the image's top-left corner.
     */
    private Matrix matrix;
    private Bitmap image;
    /**
     * Crop area recorded by drawText; once any caption has been drawn it stays set, as nothing
     * here resets it.
     */
    private Rect textBounds;
    /**
     * Cleared whenever the image or texts change; only setSaved sets it.
     */
    private boolean saved = false;

    /**
     * Chains through the two-argument constructor to the three-argument one, so context and paints
     * are already set; only this constructor adds the black background.
     */
    public StickerViewMeme(Context context) {
        this(context, null);
        setBackgroundColor(Color.BLACK);
        this.context = context;
        initPaints();
    }

    /**
     * Height of the tight bounding box of the text laid out on one line, not the font's full line
     * height.
     */
    private static float measureTextHeight(String text, Paint paint) {
        Rect localRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), localRect);
        return (float) localRect.height();
    }

    @Override
    public boolean onDrag(Object item, ItemTransform transform, MultiTouchHandler.TouchPoint touchPoint) {
        touchState.copyFrom(touchPoint);
        // Only a StickerItem accepts a transform; anything else reports false and causes no
        // redraw.
        boolean placed = item instanceof StickerItem ?
                ((StickerItem) item).applyTransform(transform) : false ;
        if (placed) {
            invalidate();
        }
        return placed;
    }

    @Override
    public void bringToFront(Object item, MultiTouchHandler.TouchPoint touchPoint) {
        touchState.copyFrom(touchPoint);
        if (item != null) {
            // Removing then re-adding moves the item to the end of the list, which is the top of
            // the draw order and the first one findItemAt tries.
            images.remove(item);
            images.add(item);
        }
        invalidate();
    }

    @Override
    public void onTouchUp(Object obj, MultiTouchHandler.TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        // Checks stickers from the topmost down and stops at the first icon hit.
        for (int i = this.images.size() - 1; i >= 0; i--) {
            Object item = this.images.get(i);
            if ((item instanceof StickerItem)) {
                StickerItem sticker = ((StickerItem) item);
                // icon taps reach no handler
                if (sticker.touchesRightIcon(x, y)) {
                    return;
                }
                if (sticker.touchesLeftIcon(x, y)) {
                    return;
                }
            }
        }
    }

    @Override
    public void renderItem(Object item, ItemTransform transform) {
        if ((item instanceof StickerItem)) {
            StickerItem sticker = ((StickerItem) item);
            // With bit 0x2 clear the uniform scale is the mean of the two axis scales, so scales
            // 1.0 and 2.0 give 1.5.
            transform.setWithFlags(sticker.getCenterX(), sticker.getCenterY(), (flags & 0x2) == 0, (sticker.getScaleX() + sticker.getScaleY()) / 2.0F, (flags & 0x2) != 0, sticker.getScaleX(), sticker.getScaleY(), (flags & 0x1) != 0, sticker.getRotation());
        }
    }

    @Override
    public Object findItemAt(MultiTouchHandler.TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        // Scans from the end so the topmost sticker under the point wins; returns null when none
        // contains it.
        for (int i = images.size() - 1; i >= 0; i--) {
            Object item = images.get(i);
            if ((item instanceof StickerItem) && ((StickerItem) item).contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    //logic to draw text on screen
    public void drawText(Canvas canvas, String text, boolean showTop, boolean showBottom) {
        float primaryDensity = getResources().getDisplayMetrics().density;//scaling value to provide different size text on different screen size
        TextPaint txtPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(Color.BLACK);
        // At density 2 this starts at 40 px; the loop below may shrink it.
        int fontSize = (int) (20 * primaryDensity);
        txtPaint.setTextSize(fontSize);
        //let Chunkfive be default font
        Typeface txtTypeFace = FontLoader.loadTypeface(context, "fonts/Chunkfive.otf");
        txtPaint.setTypeface(txtTypeFace);


        // Leaves 10 px in total, so the centred box starts 5 px in, since xStart is (width -
        // textBoxWidth) / 2.
        int textBoxWidth = getWidth() - 10;
        StaticLayout layout = new StaticLayout(text, txtPaint, textBoxWidth, Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, true);

        // The fit limit is the space above the image plus 10 px and applies to both captions: with
        // the image top at 90 the limit is 100.
        int textBoxHeightTop = imageBounds.top + 10;

        float xStart = 0, yStart = 0;
        // shrink the font until the wrapped text fits in the space above the image
        while (layout.getLineCount() * measureTextHeight(text, txtPaint) * 1.25F > textBoxHeightTop) {
            // Example: three lines of 30 px text need 3 * 30 * 1.25 = 112.5 > 100, so the size
            // drops 1 px at a time and the layout is rebuilt until the product fits.
            txtPaint.setTextSize(txtPaint.getTextSize() - 1);
            layout = new StaticLayout(text, txtPaint, textBoxWidth, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0.0f, false);
        }
        if (showTop) {
            // Captions of 1 to 60 characters start halfway down the fit limit, e.g. y 50 for a
            // limit of 100; longer ones start at y 10.
            if ((text.length() >= 1)&&(text.length() <= 60)){
                xStart = (getWidth() - textBoxWidth) / 2;
                yStart = (imageBounds.top + 10) / 2;//to keep text in the centralized
            } else{
                xStart = (getWidth() - textBoxWidth) / 2;
                yStart = 10;
            }
        } else if (!showBottom) {
            // With neither flag set the caption is drawn at the view origin.
            xStart = 0;
            yStart = 0;
        } else {
            xStart = (getWidth() - textBoxWidth) / 2;
            //place text just below the image, or as low as the view still shows it whole
            yStart = Math.min(imageBounds.bottom + 10, getHeight() - layout.getHeight());
        }
        canvas.save();
        canvas.translate(xStart, yStart);
        layout.draw(canvas);
        canvas.restore();
        int textWidth = getWidth();
        // The bounds run from the view top to the bottom caption (at most the view's height), so
        // each call overwrites them and the final value comes from the last caption drawn.
        int textHeight = Math.min(layout.getHeight() + imageBounds.bottom + 10, getHeight());

        // Example: an image bottom of 400 and a 60 px layout give a height of 470, kept unless the
        // view is shorter.
        textBounds = new Rect(0, 0, textWidth, textHeight);
    }

    public Bitmap getFinalBitmap()
    {
        // Renders the whole view, background included, then crops to the caption area when
        // captions have been drawn, or else to the image rectangle, which needs setImage to have
        // run.
        Bitmap b = Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        draw(c);
        Bitmap bitmap;
        if (this.textBounds != null) {
            bitmap = Bitmap.createBitmap(b, textBounds.left, textBounds.top, textBounds.width(), textBounds.height());
        } else {
            bitmap = Bitmap.createBitmap(b, imageBounds.left, imageBounds.top, imageBounds.width(), imageBounds.height() );
        }
        return bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ArrayList<Object> getImages() {
        return images;
    }

    public Bitmap getTextureBitmap() {
        // Uncropped snapshot of the whole view at its current size.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    @SuppressLint({"NewApi"})
    void initPaints() {
        // Width of the display, not of this view.
        this.screenWidth = this.context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        this.strokePaint = new Paint();
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.BLACK);
        this.maskPaint = new Paint();
        // SRC_IN keeps only the parts of a source that land on pixels already drawn.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public interface OnActionListener {
    }

    public void setImage(Bitmap bitmap, final boolean isImageFinished) {
        Bitmap scaled;
        saved = false;
        if (isImageFinished) {
            // Finished images fit the full view; work-in-progress images fit 70% of it, computed
            // in integer steps: a 1080 px width gives 1080 / 100 * 70 = 700.
            scaled = BitmapScaler.scaleBitmap(bitmap, getWidth(), getHeight(), BitmapScaler.ScaleMode.FIT);
        } else {
            if (bitmap != null) {
                scaled = BitmapScaler.scaleBitmap(bitmap, getWidth() / 100 * 70, getHeight() / 100 * 70, BitmapScaler.ScaleMode.FIT);
            } else {
                // With no bitmap the image becomes an empty transparent bitmap the size of the
                // view.
                scaled = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
        }
        this.image = scaled;
        // Centres the image; onDraw uses the same formula, so the drawn image and imageBounds
        // agree.
        int xStart = (getWidth() / 2) - (this.image.getWidth() / 2);
        int yStart = (getHeight() / 2) - (this.image.getHeight() / 2);
        int xEnd =  xStart+ this.image.getWidth() ;
        int yEnd =  yStart + this.image.getHeight() ;
        this.imageBounds = new Rect(xStart, yStart, xEnd, yEnd);
         matrix = new Matrix();
        matrix.setTranslate(-this.imageBounds.left, -this.imageBounds.top);
        invalidate();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setTexts(String topText, String bottomText) {
        saved = false;
        this.topText = topText;
        this.bottomText = bottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (image != null) {
            canvas.drawBitmap(this.image, (getWidth() / 2) - (this.image.getWidth() / 2),
                    (getHeight() / 2) - (this.image.getHeight() / 2),
                    null);
        }
        // List order is paint order, so later stickers cover earlier ones.
        for (int i = 0,j = images.size(); i < j; i++) {
            if(images.get(i) instanceof StickerItem)
                ((StickerItem) images.get(i)).draw(canvas);
        }

        // Captions appear only when both texts have non-blank content; the bottom caption is drawn
        // second, so its call leaves the final textBounds.
        if((topText.trim().length()>0)&&(bottomText.trim().length()>0)) {
            drawText(canvas, topText, true, false);
            drawText(canvas, bottomText, false, true);
        }

        // The ImageView's own drawable, if any, is painted last, over the image, stickers and
        // captions.
        super.onDraw(canvas);
    }

    public void setShareStickerColor(int color) {
        this.strokePaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        // Unless the parent fixes the size, width is capped at 300 px and height follows width,
        // giving a square: AT_MOST 1080 wide and AT_MOST 2000 high measures 300 by 300.
        int preferred = 300;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Anything other than EXACTLY and AT_MOST (UNSPECIFIED) takes the 300 px preference.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(preferred, widthSize);
        } else {
            measuredWidth = preferred;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(measuredWidth, heightSize);
        } else {
            measuredHeight = measuredWidth;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    public StickerViewMeme(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        this.initPaints();

    }

    public StickerViewMeme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Whether the event counts as consumed is left to the handler's result.
        return touchHandler.handleTouch(motionEvent);
    }
}
