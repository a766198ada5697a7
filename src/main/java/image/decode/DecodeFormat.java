package image.decode;

/**
 * Preferred bitmap configurations for decoding.
 */
public enum  DecodeFormat {
  PREFER_ARGB_8888,

  /**
   * Deprecated, yet it is still the value DEFAULT points to.
   */
  @Deprecated
  PREFER_ARGB_8888_DISALLOW_HARDWARE,

  PREFER_RGB_565;

  /**
   * The default format, currently {@link #PREFER_ARGB_8888_DISALLOW_HARDWARE}.
   */
  public static final DecodeFormat DEFAULT = PREFER_ARGB_8888_DISALLOW_HARDWARE;
}
