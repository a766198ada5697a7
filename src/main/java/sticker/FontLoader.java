package sticker;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Resolves a font by path, trying storage first.
 */
public class FontLoader {

    /**
     * Load font from the path specified . Loads it from the Android storage and if not exist there then loads from the assets
     * @param context context
     * @param fontPath path of the .ttf file
     * @return returns font
     */
    public static Typeface loadTypeface(Context context,String fontPath) {
        Typeface typeface = null;
        try {
            // If both the file and the asset fail to load, null is returned.
            typeface = Typeface.createFromFile(fontPath);
        } catch (Exception e) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            } catch (Exception e2) {
            }
        }
        return typeface;
    }
}
