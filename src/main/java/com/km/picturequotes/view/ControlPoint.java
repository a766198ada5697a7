/*
 * A PointF that also carries an index, a radius of 20 and a solid blue fill paint made in its
 * constructor.
 */
package com.km.picturequotes.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

public class ControlPoint extends PointF {
	private int radius = 20;
	public int index = 0;
	private Paint paint;

	public ControlPoint() {
		paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.FILL);
	}
}
