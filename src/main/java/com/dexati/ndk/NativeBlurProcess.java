package com.dexati.ndk;

import android.graphics.Bitmap;

/**
 * Stack blur: each pixel becomes the average of its neighbours within radius, weighted by a tent
 * (the centre counts radius + 1, the outermost 1), first along rows, then along columns. Pixels
 * past the edges repeat the edge pixel. All four channels are blurred.
 */
public class NativeBlurProcess {

    /** Returns a new ARGB_8888 bitmap; the source is left as it is. A radius below 1 copies it. */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius >= 1) {
            int[] tmp = new int[w * h];
            pass(pixels, tmp, w, h, 1, w, radius);
            pass(tmp, pixels, h, w, w, 1, radius);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs lines of length len: pixel i of line l is at l * lineStep + i * step.
     */
    private static void pass(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        long total = (long) (radius + 1) * (radius + 1);
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int p = in[base + j * step];
                    int weight = radius + 1 - Math.abs(k);
                    a += (long) (p >>> 24) * weight;
                    r += (long) ((p >> 16) & 0xff) * weight;
                    g += (long) ((p >> 8) & 0xff) * weight;
                    b += (long) (p & 0xff) * weight;
                }
                out[base + i * step] = (int) ((a + total / 2) / total) << 24 | (int) ((r + total / 2) / total) << 16
                        | (int) ((g + total / 2) / total) << 8 | (int) ((b + total / 2) / total);
            }
        }
    }
}
