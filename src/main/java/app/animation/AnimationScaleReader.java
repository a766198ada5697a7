/*
 * Reads the system-wide animator duration scale from global settings, using 1.0 when the setting
 * is absent.
 */
package app.animation;

import android.content.ContentResolver;
import android.provider.Settings;

public class AnimationScaleReader {

  public float getAnimatorDurationScale(ContentResolver contentResolver) {
    return Settings.Global
        .getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
  }
}
