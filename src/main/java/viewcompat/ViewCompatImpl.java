/*
 * Implements ViewCompat.ViewCompatBase by calling View methods directly; the TargetApi annotations
 * mark them as needing Honeycomb and Ice Cream Sandwich.
 */
package viewcompat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import compat.ViewCompat;

public class ViewCompatImpl extends ViewCompat.ViewCompatBase {

    public ViewCompatImpl(View nativeView) {
        super(nativeView);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean isHardwareAccelerated() {
        return view.isHardwareAccelerated();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setScrollX(int value) {
        view.setScrollX(value);
    }
}
