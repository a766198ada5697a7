/*
 * Decodes an image from a uri at a reduced size, draws it turned and scaled inside the view, and
 * lets the user drag a crop window over it. Two matrices carry coordinates: imageToView maps the
 * turned image into the view, and bitmapToView also applies the turn to the raw bitmap.
 * updateMatrix rebuilds both whenever the size, scale type, image or turn changes. The crop window
 * lives in turned-image pixels, so touches are mapped back through the inverse of imageToView
 * before they move or resize it. getCroppedImageAsync copies the view's state on the calling
 * thread and cuts from sourceBitmap on the worker, so a crop queued right after setImageUriAsync
 * sees the newly decoded image.
 */
package com.km.cropperlibrary.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shows an image with a crop window over it. The window starts as the whole image, or as the
 * largest centred rectangle of the aspect ratio when that is fixed; dragging inside it moves it,
 * dragging a corner resizes it. The image can be turned in steps (rotateImage). Loading and
 * cropping run on one background thread, one after the other, and report on the main thread.
 */
public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public enum ScaleType {
        FIT_CENTER,
        CENTER,
        CENTER_CROP,
        CENTER_INSIDE
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnGetCroppedImageCompleteListener {
        void onCropImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    /** Longest side an image is decoded at; larger ones are sampled down. */
    private static final int MAX_DECODE_SIZE = 2048;

    /** One thread, so a crop asked for while the image is still loading waits for it. */
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Results are posted here, so both listeners run on the main thread, with a null bitmap and a
     * non-null error on failure.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnGetCroppedImageCompleteListener onGetCroppedImageCompleteListener;

    /** The decoded image, written on the worker thread. */
    private volatile Bitmap sourceBitmap;
    /** The image drawn, set on the main thread once its load is reported. */
    private Bitmap shownBitmap;
    private Uri imageUri;
    /**
     * Kept in 0 to 359 by rotateImage; reset to 0 for each new image.
     */
    private int degreesRotated;
    /** In pixels of the turned image; null until first needed, and again after a change. */
    private RectF cropWindow;

    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;
    private boolean showCropOverlay = true;
    private boolean showProgressBar = true;
    private boolean autoZoomEnabled = true;
    private int maxZoom = 4;

    /** Turned image to view, and bitmap to view (the turn included). */
    private final Matrix imageToView = new Matrix();
    private final Matrix bitmapToView = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint();
    /**
     * Reach in view pixels (24 dp) within which a press grabs a corner; twice this is also the
     * smallest window side in resize.
     */
    private final float touchRadius;

    private boolean touching;
    /**
     * Index as returned by cornerAt; -1 means the current drag moves the window instead of
     * resizing it.
     */
    private int touchedCorner = -1;
    /**
     * Previous touch in turned-image pixels, so ACTION_MOVE can move the window by the difference.
     */
    private final PointF lastTouch = new PointF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        shadePaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0x88FFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        onGetCroppedImageCompleteListener = listener;
    }

    /** Loads the image (content, file or resource uri); a null uri is ignored. */
    public void setImageUriAsync(final Uri uri) {
        if (uri == null) {
            return;
        }
        // Every field tied to the old image is cleared before the load is queued, so the old
        // picture disappears at once and a new default window is built for the new size.
        imageUri = uri;
        degreesRotated = 0;
        cropWindow = null;
        shownBitmap = null;
        invalidate();
        final Context context = getContext().getApplicationContext();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = decode(context, uri);
                } catch (Exception e) {
                    error = e;
                }
                // Written before the post, and crop tasks run on this same single thread, so any
                // crop queued after this load reads the new bitmap.
                sourceBitmap = bitmap;
                final Bitmap loaded = bitmap;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // shownBitmap is set only here, on the main thread, where onDraw and
                        // onTouchEvent read it.
                        shownBitmap = loaded;
                        // The matrices depend on the bitmap's size, so they are rebuilt before the
                        // redraw.
                        updateMatrix();
                        invalidate();
                        if (onSetImageUriCompleteListener != null) {
                            onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, failure);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and consumes its stream, so a second stream is opened
        // for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits; e.g. 5000 px: 5000 > 2048 gives 2,
        // 2500 > 2048 gives 4, and 1250 fits, so the image decodes at about 1250 px.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null rather than throwing for data it cannot read, so that case
        // becomes an error for the listener.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return bitmap;
    }

    /**
     * Cuts the crop window out of the turned image and reports it to the
     * OnGetCroppedImageCompleteListener; with no image loaded it reports an error.
     */
    public void getCroppedImageAsync() {
        // State is copied here on the calling thread, the window as a new RectF, so later touches
        // or setter calls do not change a crop already queued.
        final int degrees = degreesRotated;
        final RectF window = cropWindow == null ? null : new RectF(cropWindow);
        final boolean fixed = fixAspectRatio;
        final int ratioX = aspectRatioX;
        final int ratioY = aspectRatioY;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                Exception error = null;
                try {
                    Bitmap source = sourceBitmap;
                    if (source == null) {
                        throw new IllegalStateException("No image to crop");
                    }
                    // The window is in turned-image pixels, so the bitmap is turned first; with 0
                    // degrees the source itself is used.
                    Bitmap turned = turn(source, degrees);
                    // A null window means the view has not built one since the last reset, so the
                    // same default the view would show is computed from the turned size.
                    RectF area = window != null ? window
                            : defaultWindow(turned.getWidth(), turned.getHeight(), fixed, ratioX, ratioY);
                    Rect pixels = new Rect();
                    area.round(pixels);
                    // intersect clips the rounded window to the image; no overlap, or a zero-size
                    // result, is reported as an error instead of reaching createBitmap.
                    if (!pixels.intersect(0, 0, turned.getWidth(), turned.getHeight()) || pixels.isEmpty()) {
                        throw new IllegalStateException("Empty crop window");
                    }
                    cropped = Bitmap.createBitmap(turned, pixels.left, pixels.top, pixels.width(), pixels.height());
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = cropped;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onGetCroppedImageCompleteListener != null) {
                            onGetCroppedImageCompleteListener.onCropImageComplete(CropImageView.this, result, failure);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap turn(Bitmap source, int degrees) {
        if (degrees == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is on; for 90 or 270 degrees the result has its width and height swapped.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The whole image unless a fixed ratio with both parts positive is set; then the largest
     * centred rectangle of that ratio. E.g. 400 x 300 at 1:1: h = 400 is too tall, so h = 300, w =
     * 300, left = 50, top = 0, giving 50,0,350,300.
     */
    private static RectF defaultWindow(float width, float height, boolean fixed, int ratioX, int ratioY) {
        if (!fixed || ratioX <= 0 || ratioY <= 0) {
            return new RectF(0, 0, width, height);
        }
        float w = width;
        float h = width * ratioY / ratioX;
        if (h > height) {
            h = height;
            w = height * ratioX / ratioY;
        }
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    /** Turns the image by the given degrees, added to the turn so far; the window starts anew. */
    public void rotateImage(int degrees) {
        // The double modulo keeps the result in 0 to 359 even for negative input; e.g. 90 turned
        // by -180: -90 % 360 = -90, plus 360 gives 270.
        degreesRotated = ((degreesRotated + degrees) % 360 + 360) % 360;
        // The old window no longer fits the turned sides, so a default one is built on the next
        // draw.
        cropWindow = null;
        updateMatrix();
        invalidate();
    }

    /**
     * Sides after the turn, swapped for 90 and 270. Needs shownBitmap to be non-null; callers
     * check that first.
     */
    private float turnedWidth() {
        return degreesRotated % 180 == 0 ? shownBitmap.getWidth() : shownBitmap.getHeight();
    }

    private float turnedHeight() {
        return degreesRotated % 180 == 0 ? shownBitmap.getHeight() : shownBitmap.getWidth();
    }

    /**
     * Built lazily because it needs the loaded bitmap's size; every reset to null elsewhere lands
     * here on the next draw or touch.
     */
    private RectF window() {
        if (cropWindow == null) {
            cropWindow = defaultWindow(turnedWidth(), turnedHeight(), fixAspectRatio, aspectRatioX, aspectRatioY);
        }
        return cropWindow;
    }

    private void updateMatrix() {
        imageToView.reset();
        bitmapToView.reset();
        // Without a bitmap, or before layout, there is nothing to fit, so the matrices are left as
        // identity; onSizeChanged and the load callback call this again.
        if (shownBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float width = turnedWidth();
        float height = turnedHeight();
        // E.g. a 1000 x 500 view and a 2000 x 800 turned image: fit = min(0.5, 0.625) = 0.5.
        // CENTER_CROP takes 0.625 and overflows the view. CENTER_INSIDE takes min(1, 0.5) = 0.5
        // and never enlarges a small image.
        float fit = Math.min(getWidth() / width, getHeight() / height);
        float scale;
        switch (scaleType) {
            case CENTER:
                scale = 1;
                break;
            case CENTER_CROP:
                scale = Math.max(getWidth() / width, getHeight() / height);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1, fit);
                break;
            default:
                scale = fit;
                break;
        }
        imageToView.setScale(scale, scale);
        // Centres the scaled image; e.g. 2000 * 0.5 = 1000 fills the width, and 800 * 0.5 = 400
        // leaves 50 above and 50 below.
        imageToView.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);

        // Rotating about the origin moves the bitmap into negative coordinates (90 degrees puts x
        // in -height..0). Its mapped bounds give the shift back to 0,0, and then the same fit as
        // the turned image is applied.
        RectF bounds = new RectF(0, 0, shownBitmap.getWidth(), shownBitmap.getHeight());
        bitmapToView.setRotate(degreesRotated);
        bitmapToView.mapRect(bounds);
        bitmapToView.postTranslate(-bounds.left, -bounds.top);
        bitmapToView.postConcat(imageToView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shownBitmap == null) {
            return;
        }
        canvas.drawBitmap(shownBitmap, bitmapToView, bitmapPaint);
        if (!showCropOverlay) {
            return;
        }
        // A copy, because mapRect overwrites its argument and the stored window must stay in image
        // pixels.
        RectF shown = new RectF(window());
        imageToView.mapRect(shown);
        Path shade = new Path();
        // With EVEN_ODD, the window shape added inside the full-view rectangle becomes a hole, so
        // the shade covers only what lies outside the window.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            shade.addOval(shown, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawOval(shown, borderPaint);
        } else {
            shade.addRect(shown, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawRect(shown, borderPaint);
        }
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            // Two lines each way split the window into thirds.
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3;
                float y = shown.top + shown.height() * i / 3;
                canvas.drawLine(x, shown.top, x, shown.bottom, guidePaint);
                canvas.drawLine(shown.left, y, shown.right, y, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shownBitmap == null || !showCropOverlay) {
            return false;
        }
        // The window and lastTouch are in turned-image pixels, so the touch point is mapped back
        // through the inverse of imageToView.
        Matrix viewToImage = new Matrix();
        imageToView.invert(viewToImage);
        float[] point = {event.getX(), event.getY()};
        viewToImage.mapPoints(point);
        RectF window = window();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Corners are tested in view pixels, using the raw event point, so the grab reach
                // stays the same on screen at any scale.
                touchedCorner = cornerAt(event.getX(), event.getY(), window);
                // Returning false for a press outside the window and its corners leaves the
                // gesture to other views; returning true otherwise keeps the move and up events
                // coming here.
                if (touchedCorner < 0 && !window.contains(point[0], point[1])) {
                    touching = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedCorner >= 0) {
                    // A corner drag resizes; any other drag moves the window by the change since
                    // the last event.
                    resize(window, point[0], point[1]);
                } else {
                    move(window, point[0] - lastTouch.x, point[1] - lastTouch.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // Stored for every action, so the first move is measured from the press.
        lastTouch.set(point[0], point[1]);
        invalidate();
        return true;
    }

    /** 0 top left, 1 top right, 2 bottom right, 3 bottom left, -1 none near. */
    private int cornerAt(float x, float y, RectF window) {
        RectF shown = new RectF(window);
        imageToView.mapRect(shown);
        // The order matters: resize picks its anchor, the opposite corner, from this index.
        float[][] corners = {{shown.left, shown.top}, {shown.right, shown.top},
                {shown.right, shown.bottom}, {shown.left, shown.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                return i;
            }
        }
        return -1;
    }

    private void move(RectF window, float dx, float dy) {
        // Clamps so the window stays on the image; e.g. left at 10 with dx = -30 gives dx = -10.
        dx = Math.max(-window.left, Math.min(dx, turnedWidth() - window.right));
        dy = Math.max(-window.top, Math.min(dy, turnedHeight() - window.bottom));
        window.offset(dx, dy);
    }

    /** Moves the touched corner to the point, the opposite corner staying put. */
    private void resize(RectF window, float x, float y) {
        // Corners 0 and 3 are on the left, so the right edge stays; corners 0 and 1 are on top, so
        // the bottom stays.
        float anchorX = touchedCorner == 0 || touchedCorner == 3 ? window.right : window.left;
        float anchorY = touchedCorner <= 1 ? window.bottom : window.top;
        float minSize = touchRadius * 2;
        float[] scale = new float[9];
        imageToView.getValues(scale);
        // Converts twice the touch reach from view pixels into image pixels using the uniform
        // scale of imageToView; e.g. 96 view px at scale 0.5 is 192 image px.
        minSize /= scale[Matrix.MSCALE_X];
        float width = Math.max(minSize, Math.abs(x - anchorX));
        float height = Math.max(minSize, Math.abs(y - anchorY));
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // With a fixed ratio the height follows the width, so the height minimum no longer
            // applies; e.g. width 200 at 4:3 gives height 150.
            height = width * aspectRatioY / aspectRatioX;
        }
        // The window grows toward the side the finger is on; e.g. an anchor at 300 with x = 100
        // gives width 200 and left 100.
        float left = x < anchorX ? anchorX - width : anchorX;
        float top = y < anchorY ? anchorY - height : anchorY;
        RectF resized = new RectF(left, top, left + width, top + height);
        // A size that would leave the image is dropped whole, so the window keeps its last valid
        // shape.
        if (resized.left >= 0 && resized.top >= 0 && resized.right <= turnedWidth() && resized.bottom <= turnedHeight()) {
            window.set(resized);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("instanceState", super.onSaveInstanceState());
        // Only the uri and the turn are kept; the crop window is not saved and is rebuilt as the
        // default after a restore.
        state.putParcelable("imageUri", imageUri);
        state.putInt("degreesRotated", degreesRotated);
        return state;
    }

    /** After recreation the image is loaded again, turned as it was. */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        Uri uri = bundle.getParcelable("imageUri");
        // The uri already loaded is not loaded again.
        if (uri != null && !uri.equals(imageUri)) {
            setImageUriAsync(uri);
        }
        // Set after setImageUriAsync, which resets the turn to 0; the load callback then builds
        // the matrices with this restored turn.
        degreesRotated = bundle.getInt("degreesRotated");
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateMatrix();
        invalidate();
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        // The shape changes drawing only: the window rectangle stays, and an oval is drawn
        // inscribed in it.
        this.cropShape = cropShape;
        invalidate();
    }

    public Guidelines getGuidelines() {
        return guidelines;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Only a real change resets the window, so setting the current ratio again keeps the
        // user's window.
        if (aspectRatioX != this.aspectRatioX || aspectRatioY != this.aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            cropWindow = null;
            invalidate();
        }
    }

    public boolean isFixedAspectRatio() {
        return fixAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        // As with the ratio, only a real change resets the window.
        if (fixAspectRatio != this.fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            cropWindow = null;
            invalidate();
        }
    }

    public boolean isShowCropOverlay() {
        return showCropOverlay;
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        this.showCropOverlay = showCropOverlay;
        invalidate();
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public boolean isAutoZoomEnabled() {
        return autoZoomEnabled;
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }
}
