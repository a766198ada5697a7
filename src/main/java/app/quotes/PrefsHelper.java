/*
 * Reads and writes app settings in one SharedPreferences file named by the app_name string
 * resource, in mode 0 (MODE_PRIVATE). Each setter uses commit, which writes synchronously and
 * blocks the calling thread until the write finishes. Each getter supplies its own default for a
 * missing key. FirstTimeUserTask writes the tier here, and SaveImageTask reads it to decide on
 * watermarking.
 */
package app.quotes;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.picturequotes.R;

public class PrefsHelper {

    public static void setPref(Context context, String value, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        // commit's success result is ignored.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        // A missing key reads as "", never null.
        return sharedPreferences.getString(key, "");
    }

    public static void removePref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        sharedPreferences.edit().remove(key).commit();
    }

    public static void setFirstTimeLaunch(Context context, boolean isFirstTime) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        prefs.edit().putBoolean("IsFirstTimeLaunch", isFirstTime).commit();
    }

    public static boolean isFirstTimeLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        // Reads true until setFirstTimeLaunch stores false.
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public static void setLaunchCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        // launchCountKey is a static initializer, so it is set before any static method here runs,
        // even though it is declared further down.
        prefs.edit().putInt(launchCountKey, count).commit();
    }

    public static int getLaunchCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        return prefs.getInt(launchCountKey, 0);
    }

    public static int getColor(Context context) {
        // A missing value reads as -1, which as an ARGB int is opaque white, so a stored white
        // cannot be told apart from no color.
        return context.getSharedPreferences(context.getString(R.string.app_name), 0).getInt("setColor", -1);
    }

    public static void setColor(Context context, int color) {
        context.getSharedPreferences(context.getString(R.string.app_name), 0).edit().putInt("setColor", color).commit();
    }

    /**
     * The field is not final, so reassigning it would move the launch count to a different key.
     */
    private static String launchCountKey = "number_of_time_app_launch";

    /**
     * A null tier removes "settier", and getTier then returns "". SaveImageTask compares the
     * stored value with "tier1".
     */
    public static void setTier(Context context, String tier) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        sharedPreferences.edit().putString("settier", tier).commit();
    }

    public static String getTier(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        return sharedPreferences.getString("settier", "");
    }

    public static void setSuperKey(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        sharedPreferences.edit().putString("superkey", key).commit();
    }

    public static String getSuperKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        return sharedPreferences.getString("superkey", "");
    }

    public static void setPurchaseActive(Context context, boolean isActive) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        sharedPreferences.edit().putBoolean("is_purchase_active", isActive).commit();
    }

    public static boolean isPurchaseActive(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        // A missing value reads as false.
        return sharedPreferences.getBoolean("is_purchase_active", false);
    }

    public static boolean isWatermarkEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        // Reads true unless false has been stored under is_watermark_enabled.
        return sharedPreferences.getBoolean("is_watermark_enabled", true);
    }
}
