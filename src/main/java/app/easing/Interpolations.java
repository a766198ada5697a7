/*
 * Shared easing helpers: five ready-made TimeInterpolator instances for animations, plus linear
 * interpolation between two values for floats, for a clamped sub-range of the fraction, and for
 * ints.
 */
package app.easing;

import android.animation.TimeInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class Interpolations {

  public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

  public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

  public static final TimeInterpolator overshootInterpolator = new OvershootInterpolator();

  public static final TimeInterpolator bounceInterpolator = new BounceInterpolator();

  public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

  /**
   * At fraction 0 this gives startValue and at 1 endValue; fractions outside 0..1 extrapolate,
   * e.g. lerp(10, 20, 1.5) = 10 + 1.5 * 10 = 25.
   */
  public static float lerp(float startValue, float endValue, float fraction) {
    return startValue + (fraction * (endValue - startValue));
  }

  /**
   * Rescales fraction from the window [startFraction, endFraction] onto 0..1 and holds the end
   * values outside it; e.g. values 0 to 100, window 0.2..0.6, fraction 0.4 gives (0.4 - 0.2) / 0.4
   * = 0.5, so 50.
   */
  public static float lerpClamped(
      float startValue,
      float endValue,
      float startFraction,
      float endFraction,
      float fraction) {
    if (fraction < startFraction) {
      return startValue;
    }
    if (fraction > endFraction) {
      return endValue;
    }
    // Lerping the float in the interval start and end value
    return lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
  }

  /**
   * Only the offset is rounded, so both ends come out exactly; e.g. lerpInt(0, 10, 0.25) = 0 +
   * round(2.5) = 3.
   */
  public static int lerpInt(int startValue, int endValue, float fraction) {
    return startValue + Math.round(fraction * (endValue - startValue));
  }
}
