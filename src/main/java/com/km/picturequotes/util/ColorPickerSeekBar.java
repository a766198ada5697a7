/*
 * A horizontal seek bar whose track shows a colour gradient and whose progress is turned into an
 * opaque colour for a registered listener. Every constructor registers the bar as its own change
 * listener, so progress changes and tracking events come back to this class. Each progress value
 * is mapped through a banded RGB formula and forwarded, while start and stop tracking events pass
 * through unchanged. The gradient track is rebuilt on each size change because it is sized from
 * the measured width and height.
 */
package com.km.picturequotes.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * ColorPickerSeekBar is a class to pick up a color by touching spectrum seekbar.
 *
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Callback set through setOnColorSeekbarChangeListener; the colour passed to it always has
	 * full alpha.
	 */
	public interface OnColorChangeListener {
		public void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

		public void onStartTrackingTouch(SeekBar seekBar);

		public void onStopTrackingTouch(SeekBar seekBar);
	}

	public ColorPickerSeekBar(Context context) {
		super(context);
		setOnSeekBarChangeListener(this);
	}
    @SuppressLint("NewApi")
	public void applyGradientProgress() {    	        Shader shader ;
			// The gradient runs across the measured width, so it is only right after measurement;
			// onSizeChanged calls this method again for that reason.
			shader=new LinearGradient(0f,0f,getMeasuredWidth(),0f,new int[] {
					Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE }, null, Shader.TileMode.CLAMP);
        ShapeDrawable progressDrawable = new ShapeDrawable(new RectShape());
        progressDrawable.getPaint().setShader(shader);      
        progressDrawable.setBounds(0,0,this.getMeasuredWidth(),this.getMeasuredHeight());
        setProgressDrawable(progressDrawable);

        // Seven color segments of 256 steps each; progress runs from 0 to 256 * 7 - 1.
        setMax(256 * 7 - 1);      
        
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// With no listener the computed colour has no receiver, so the mapping is skipped.
		if (listener == null)
			return;

		int r = 0, g = 0, b = 0;
		// Each band of 256 progress steps sets one or two channels from progress % 256; for
		// example progress 600 falls in 512 to 767, giving r 0, g 255 and b 600 % 256 = 88.
		if (progress < 256) {
			r = 0;
			g = 0;
			b = progress;
		} else if (progress < 512) {
			r = 0;
			g = progress % 256;
			b = 255 - (progress % 256);
		} else if (progress < 768) {
			r = 0;
			g = 255;
			b = progress % 256;
		} else if (progress < 1024) {
			r = progress % 256;
			g = 255 - (progress % 256);
			b = 255 - (progress % 256);
		} else if (progress < 1280) {
			r = 255;
			g = 0;
			b = progress % 256;
		} else if (progress < 1536) {
			r = 255;
			g = progress % 256;
			b = 255 - (progress % 256);
		} else if (progress >= 1792) {
			r = 0;
			g = 0;
			b = 0;
		} else {
			r = 255;
			g = 255;
			b = progress % 256;
		}

		listener.onColorChanged(seekBar,Color.argb(255, r, g, b), fromUser);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyGradientProgress();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (listener == null)
			return;

		listener.onStartTrackingTouch(seekBar);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (listener == null)
			return;

		listener.onStopTrackingTouch(seekBar);

	}

	/**
	 * Receiver of colour and tracking events; it is null until setOnColorSeekbarChangeListener is
	 * called, and each callback checks it first.
	 */
	private OnColorChangeListener listener;

	public ColorPickerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
		
	}

	public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnSeekBarChangeListener(this);
	}

	public void setOnColorSeekbarChangeListener(OnColorChangeListener listener) {
		this.listener = listener;
	}
}
