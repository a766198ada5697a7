/*
 * A LinearLayout whose height is measured from the width spec; for example, a cell given exactly
 * 120 px of width also becomes 120 px tall, so equal-width grid cells come out square.
 */
package com.km.picturequotes.animatetextutil.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HomeGridLayout extends LinearLayout {

    public HomeGridLayout(Context context) {
        super(context);
    }

    public HomeGridLayout(Context context,  AttributeSet attrs) {
        super(context,attrs);
    }

    public HomeGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width spec, keeping the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
