/*
 * Wraps PackageManager lookups for the stored context and decides whether the current binder
 * caller is an instant app, reusing the cached self-check when the caller has this process's own
 * uid.
 */
package app.instantapps;

import com.google.android.gms.common.util.PlatformVersion;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public class PackageHelper {
    protected final Context appContext;

    public PackageHelper(Context context) {
        appContext = context;
    }

    @ResultIgnorabilityUnspecified
    public ApplicationInfo getApplicationInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return appContext.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Fetches ApplicationInfo with flags 0 only to resolve the label; an unknown package throws
     * NameNotFoundException.
     */
    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        return appContext.getPackageManager()
                .getApplicationLabel(
                        appContext.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @ResultIgnorabilityUnspecified
    public PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return appContext.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // Outside a binder call, or when this uid calls itself, the calling uid equals our own, so
        // the cached self-check applies.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp(appContext);
        } else {
            if (PlatformVersion.isAtLeastO()) {
                String callerPackageName =
                        appContext.getPackageManager().getNameForUid(Binder.getCallingUid());
                // A null name from getNameForUid counts as not instant. Below API 26, other
                // callers are always reported as not instant.
                return callerPackageName != null
                        && appContext.getPackageManager().isInstantApp(callerPackageName);
            } else {
                return false;
            }
        }
    }
}
