/*
 * Keeps one PackageHelper for the whole process, created lazily under the singleton's lock. The
 * first context passed decides it, and contexts passed later are ignored.
 */
package app.instantapps;

import android.content.Context;

public class PackageHelperProvider {
    private static final PackageHelperProvider INSTANCE = new PackageHelperProvider();

    private PackageHelper helper = null;

    public static PackageHelper getPackageHelper(Context context) {
        return INSTANCE.getOrCreateHelper(context);
    }

    public final synchronized PackageHelper getOrCreateHelper(Context context) {
        if (helper == null) {
            // Falls back to the given context when it reports no application context.
            Context applicationContext =
                    context.getApplicationContext() == null ? context : context.getApplicationContext();
            helper = new PackageHelper(applicationContext);
        }
        return helper;
    }
}
