/*
 * Logs an error tagged with the given class's simple name, dropping null messages.
 */
package picker;

import android.util.Log;

public class LogHelper {
    public static void logError(final Class<?> klass, final String msg) {
        final String simpleName = klass.getSimpleName();
        if (msg != null) Log.e(simpleName, msg);
    }
}
