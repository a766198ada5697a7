/*
 * A TextView that, for curving angles other than 0 and -6, replaces normal drawing with the text
 * laid along a circular arc; positive angles arch above and negative angles below. The arc is
 * built in drawCurvedText and then moved so its bounds are centred in the view. setCurvingAngle
 * only stores the angle, so callers must invalidate for it to show. setShadowLayer applies the
 * shadow to the paint and switches the view to a software layer.
 */
package com.km.textartlibnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TalleTorView extends TextView {

    /**
     * Degrees; the sign chooses an arc on top or on the bottom.
     */
    private int curvingAngle = 0;
    private Path textPath = new Path();

    public TalleTorView(Context context) {
        super(context);
    }

    public TalleTorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalleTorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Draws the text along an arc
    private void drawCurvedText(Canvas canvas, float xOffset, float yOffset, float heightScale) {
        // Curving angle plus 6 degrees, clamped to just under a full circle
        String text = getText().toString().replace("\n", " ");
        int correctionAngle = curvingAngle + 6;

        // The clamp tests the corrected angle, so 354 becomes 359.
        if (correctionAngle >= 360)
            correctionAngle = 359;
        else if (correctionAngle <= -360)
            correctionAngle = -359;

        int absRadAngle = Math.abs(correctionAngle);

        float textWidth = getPaint().measureText(text);
        float hOffset = 0;

        if (getPaint().getStrokeWidth() > 0) {
            textWidth += getPaint().getStrokeWidth() * 2;
            hOffset += getPaint().getStrokeWidth();
        }

        float radius;

        // Example: text 200 px wide at a corrected angle of 90 gives 200*360/90/π ≈ 254.6, which
        // is used as the side of the square passed to addArc.
        radius = (float) (textWidth * 360 / absRadAngle / Math.PI);

        float x = (int) xOffset + ((getWidth() - 2 - radius) / 2);
        float y = (int) yOffset; // baseline
        float sAngle; // start angle of the arc

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();

        // Android arc angles run clockwise from 3 o'clock, so 270 centres the arc at the top and
        // 90 at the bottom.
        if (correctionAngle > 0) { // text on top
            y -= fontMetrics.ascent;
            if (getPaint().getStrokeWidth() > 0)
                y += getPaint().getStrokeWidth();
            sAngle = 270;
        } else {
            y += (getHeight() * heightScale) - 2 - radius - fontMetrics.descent;
            if (getPaint().getStrokeWidth() > 0)
                y -= getPaint().getStrokeWidth();
            sAngle = 90;
        }

        textPath.reset();
        // Starting at sAngle minus half the sweep centres the arc on sAngle. A sweep of 96 starts
        // at 222; a sweep of -96 starts at 138 and runs back to 42. The halving uses integer
        // division.
        textPath.addArc(new RectF(x, y, x + radius, y + radius), sAngle - (correctionAngle / 2), correctionAngle);
        RectF rectF = new RectF();
        textPath.computeBounds(rectF, true);

        // Moving the bounds' centre to the view's centre makes the final position independent of
        // x, y, the offsets and heightScale; they affect only the arc's shape.
        textPath.offset((getWidth() / 2) - rectF.centerX(), (getHeight() / 2) - rectF.centerY());

        // hOffset starts the text one stroke width along the path so the stroke's outer edge is
        // not cut off.
        canvas.drawTextOnPath(text, textPath, hOffset, 0, getPaint());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 0, and at -6 where the corrected arc angle is 0 and the radius would be infinite, the
        // normal TextView drawing is used and the path is not touched.
        if (curvingAngle != 0 && curvingAngle != -6) {
            canvas.save();
            drawCurvedText(canvas, 0, 0, 1);
            canvas.restore();
        } else
            super.onDraw(canvas);
    }

    public int getCurvingAngle() {
        return curvingAngle;
    }

    public void setCurvingAngle(int curvingAngle) {
        // Only stores the value; no redraw is requested.
        this.curvingAngle = curvingAngle;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        getPaint().setShadowLayer(radius, dx, dy, shadowColor);
        // The shadow is set on the paint that drawCurvedText uses, so curved text also gets it,
        // and the view is given a software layer with that paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, getPaint());
        invalidate();
        super.setShadowLayer(radius, dx, dy, shadowColor);
    }
}
