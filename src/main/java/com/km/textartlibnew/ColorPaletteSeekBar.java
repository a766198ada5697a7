package com.km.textartlibnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.km.picturequotes.util.ColorPickerSeekBar;

/**
 * The spectrum seek bar of the text-art panels. It reports the picked colour with the bar
 * position; it has no alpha bar, so the alpha position is always 255. The colour under the thumb is
 * reported once when the listener is set, so the palette rows are filled before the first move.
 */
public class ColorPaletteSeekBar extends ColorPickerSeekBar {

    public interface OnColorChangeListener {
        void onColorChange(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorPaletteSeekBar(Context context) {
        super(context);
    }

    public ColorPaletteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPaletteSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnColorChangeListener(final OnColorChangeListener listener) {
        setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(final SeekBar seekBar, final int color, boolean fromUser) {
                // The bar also reports while it is laid out (its size sets its range); the rows the
                // listener builds are views, so that report waits until the layout pass is over.
                if (isInLayout()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onColorChange(seekBar.getProgress(), 255, color);
                        }
                    });
                } else {
                    listener.onColorChange(seekBar.getProgress(), 255, color);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        onProgressChanged(this, getProgress(), false);
    }
}
