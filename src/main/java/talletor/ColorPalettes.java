package talletor;

import android.graphics.Color;

/**
 * Colour rows for the text-art palettes.
 */
public class ColorPalettes {

    private static final int STEPS = 5;

    /**
     * The colour's shades and tints, darkest first: STEPS shades towards black, the colour itself,
     * STEPS tints towards white, then white. The palette builders leave out the last entry, so the
     * row they show ends with the lightest tint.
     */
    public static int[] createPalette(int color) {
        int[] palette = new int[2 * STEPS + 2];
        for (int i = 0; i <= 2 * STEPS + 1; i++) {
            int target = i < STEPS ? Color.BLACK : Color.WHITE;
            float amount = i < STEPS ? (STEPS - i) / (STEPS + 1f) : (i - STEPS) / (STEPS + 1f);
            palette[i] = Color.rgb(
                    Math.round(Color.red(color) + (Color.red(target) - Color.red(color)) * amount),
                    Math.round(Color.green(color) + (Color.green(target) - Color.green(color)) * amount),
                    Math.round(Color.blue(color) + (Color.blue(target) - Color.blue(color)) * amount));
        }
        return palette;
    }
}
