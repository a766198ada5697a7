/*
 * Answers whether the running app is an instant app and caches the answer per application context,
 * with one class-wide lock guarding both static cache fields. On API 26 and up it asks the
 * PackageManager; on older releases it probes the class loader for a runtime class.
 */
package app.instantapps;

import com.google.android.gms.common.util.PlatformVersion;

import android.content.Context;

public class InstantAppChecker {

    private static Context sCachedContext;
    private static Boolean sCachedIsInstantApp;

    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Reference equality: any other application context instance recomputes the answer.
        if (sCachedContext != null &&
                sCachedIsInstantApp != null &&
                sCachedContext == applicationContext) {
            return sCachedIsInstantApp;
        }

        sCachedIsInstantApp = null;
        if (PlatformVersion.isAtLeastO()) {
            sCachedIsInstantApp = applicationContext.getPackageManager().isInstantApp();
        } else {
            // Without the platform API, look for the instant apps runtime class instead.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                sCachedIsInstantApp = true;
            } catch (ClassNotFoundException e) {
                sCachedIsInstantApp = false;
            }
        }

        sCachedContext = applicationContext;

        return sCachedIsInstantApp;
    }
}
