/*
 * Defines what every drawing tool offers: it turns touch events into marks, paints them onto a
 * canvas, renders a preview bitmap, and holds color, alpha, width, size and order settings.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public interface Brush {
    void draw(Canvas canvas);

    float getSize();

    int getAlpha();

    int getColor();

    int getStrokeWidth();

    int getOrder();

    void setAlpha(int i);

    void setStrokeCap(Paint.Cap cap);

    void setColor(int i);

    void setStrokeWidth(float f);

    void setSize(float f);

    void setOrder(int i);

    void onTouchEvent(MotionEvent motionEvent);

    Bitmap render();
}
