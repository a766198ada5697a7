/*
 * Static helpers that resolve a colour state list through ContextCompat and a drawable through
 * AppCompat's shared drawable manager.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;

/**
 * The lint suppression covers the library-restricted AppCompatDrawableManager call in getDrawable.
 */
@SuppressLint("RestrictedAPI")
public final class ResourceHelper {

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return AppCompatDrawableManager.get().getDrawable(context, id);
    }
}
