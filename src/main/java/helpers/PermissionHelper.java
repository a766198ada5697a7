package helpers;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package checks used before handing an intent to a particular app.
 */
public class PermissionHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
