/*
 * Logs an error tagged with the given class's simple name, skipping null messages.
 */
package app.pictures;

public class LogUtils {
    public static void logError(Class<?> cls, String message) {
        String tag = cls.getSimpleName();
        if (message != null) {
            android.util.Log.e(tag, message);
        }
    }
}
