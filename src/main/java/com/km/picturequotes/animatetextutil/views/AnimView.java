/*
 * Draws one bitmap, or a solid colour block in its place, fitted inside a view that onMeasure
 * forces to be square. setImage stores the bitmap and, once the view has a size, crop-scales it to
 * the view and records its full extent as sourceRect. Each onDraw calls computeBounds to fit the
 * bitmap's aspect ratio into the view, then draws into the resulting rectangle. The watermark
 * setters and getter only store and return their values.
 */
package com.km.picturequotes.animatetextutil.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.quotes.BitmapUtils;

public class AnimView extends View
{

    /**
     * Image to draw; replaced by its crop-scaled copy when setImage runs after layout.
     */
    private Bitmap bitmap;

    private Paint paint;



    private String watermarkText;

    private RectF displayRect;

    /**
     * Size of the fitted image in view pixels, recomputed by computeBounds; onDraw pairs them with
     * displayRect.left and displayRect.top to build dstRect.
     */
    private float scaledWidth, scaledHeight;

    private Rect dstRect;

    private boolean waterMarkEnabled;
	private boolean solidFill = false;
	private int fillColor;
    /**
     * Whole-bitmap source rectangle; while it is still null, onDraw draws the bitmap unscaled at
     * the origin instead of into dstRect.
     */
    private Rect sourceRect;


    public AnimView(Context context)
    {
        super(context);
        initObjects();
    }
    private void initObjects()
    {
        paint = new Paint();
        displayRect = new RectF();
    }
     

    /**
     * Fits the bitmap to the view width first, keeping its aspect ratio and centring it
     * vertically; if that is too tall, it fits to the height instead and centres horizontally.
     * Example: a 400x200 bitmap in a 300x300 view gives ratio 2, size 300x150 and top 75; a
     * 200x400 bitmap first gives height 600, so it becomes 150x300 with left 75 and top 0. Nothing
     * changes while bitmap is null.
     */
    public void computeBounds()
    {
        if( bitmap != null )
        {
            float bitmapWidth = bitmap.getWidth() * 1.0f;
            float bitmapHeight = bitmap.getHeight() * 1.0f;
            float ratio = bitmapWidth / bitmapHeight;
            scaledHeight = getWidth() * 1.0f / ratio;
            scaledWidth = getWidth();
            displayRect.top = (getHeight() - scaledHeight) / 2;
            displayRect.bottom = (getHeight() - scaledHeight) / 2;
            displayRect.left = 0;


            if (scaledHeight > 1.0f * getHeight())
            {

                scaledHeight = getHeight();
                scaledWidth = getHeight() * 1.0f * ratio;

                displayRect.left = (getWidth() - scaledWidth) / 2;
                displayRect.right = (getWidth() - scaledWidth) / 2;
                displayRect.top = 0;
                displayRect.bottom = 0;

            }


        }
    }

    /**
     * Does not request a redraw, so callers must invalidate. If the view is not laid out yet, the
     * bitmap is kept as given and sourceRect keeps its previous value.
     */
    public void setImage(Bitmap bitmap, boolean solidFill, int fillColor) {
        this.bitmap = bitmap;

        if( getWidth() > 0 && getHeight() > 0)
        {
            this.bitmap = BitmapUtils.scaleBitmap(this.bitmap,getWidth(),getHeight(), BitmapUtils.ScaleMode.CROP);
            sourceRect = new Rect(0,0,this.bitmap.getWidth(),this.bitmap.getHeight());
        }
		this.solidFill = solidFill;
		this.fillColor = fillColor;

    }


    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);


         computeBounds();

        // Rebuilt on every draw from computeBounds.
        dstRect = new Rect((int) displayRect.left, (int) displayRect.top, (int) (displayRect.left + scaledWidth), (int) (displayRect.top + scaledHeight));

        // now draw the texture
        canvas.save();
		// Solid fill paints the same fitted rectangle the bitmap would occupy, so the block takes
		// the image's proportions.
		if (solidFill)
		{
            paint.setColor(fillColor);
            canvas.drawRect(dstRect,paint);
		}
		else
		{
            if( sourceRect == null)
            {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            }
            else
            {
                canvas.drawBitmap(bitmap,sourceRect,dstRect,null);
            }
		}



        canvas.restore();

    }




    /**
     * Forces a square: an exact width wins, then an exact height, and otherwise the smaller size
     * is used. Example: AT_MOST 400 wide by AT_MOST 700 high measures as 400x400.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        int size = 0;

        if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
            size = widthSize;
        } else if (heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
            size = heightSize;
        } else {
            // Neither dimension is exact: use the smaller of the two.
            if (widthSize < heightSize) {
                size = widthSize;
            } else {
                size = heightSize;
            }
        }

        // Both specs become EXACTLY, so super.onMeasure records the same size for both sides.
        widthSpec = heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }


    public AnimView(Context context, AttributeSet attrs, int defStyleAttr)
	{
        super(context, attrs, defStyleAttr);
        initObjects();
	}

	public AnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initObjects();
	}
    public String getWatermarkText() {
        return watermarkText;
    }

    public void setWaterMarkEnable(boolean waterMarkEnabled)
    {
        this.waterMarkEnabled = waterMarkEnabled;
    }

    public void setWatermarkText(String watermarkText)
    {
        this.watermarkText = watermarkText;
    }
}
