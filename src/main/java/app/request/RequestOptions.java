/*
 * Holds an immutable bundle of request settings that only the nested builder creates. The builder
 * starts from fixed defaults, and callers chain its setters. build then passes the builder to the
 * package-private constructor, which copies each value through the static read helpers into final
 * fields.
 */
package app.request;

import z2.Destination;

@Deprecated
public final class RequestOptions {
  private final boolean allowCache;
  private final boolean followRedirects;
  private final int priority;
  private final int timeout;
  private final Destination target;
  private final int retryCount;
  private final boolean secure;

  /**
   * Takes a snapshot, so changing the builder after build leaves this object unchanged; one
   * builder can produce several differing options.
   */
  RequestOptions(RequestOptionsBuilder builder) {
    allowCache = RequestOptionsBuilder.readAllowCache(builder);
    timeout = RequestOptionsBuilder.readTimeout(builder);
    retryCount = RequestOptionsBuilder.readRetryCount(builder);
    followRedirects = RequestOptionsBuilder.readFollowRedirects(builder);
    priority = RequestOptionsBuilder.readPriority(builder);
    target = RequestOptionsBuilder.readTarget(builder);
    secure = RequestOptionsBuilder.readSecure(builder);
  }

  public int getPriority() {
    return priority;
  }

  @Deprecated
  public int getTimeout() {
    return timeout;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public Destination getTarget() {
    return target;
  }

  public boolean getFollowRedirects() {
    return followRedirects;
  }

  public boolean getAllowCache() {
    return allowCache;
  }

  public final boolean getSecure() {
    return secure;
  }

  /**
   * Mutable and unsynchronized; each setter returns this so calls can be chained before build.
   */
  public static final class RequestOptionsBuilder {
    private boolean allowCache;
    private boolean followRedirects;
    private int timeout;
    private Destination target;
    private int priority;
    private int retryCount;
    private boolean secure;

    /**
     * Each call creates a new RequestOptions, so two builds with no setter in between give
     * separate objects with the same values.
     */
    public RequestOptions build() {
      return new RequestOptions(this);
    }

    public RequestOptionsBuilder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    @Deprecated
    public RequestOptionsBuilder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    public RequestOptionsBuilder setRetryCount(int retryCount) {
      this.retryCount = retryCount;
      return this;
    }

    public RequestOptionsBuilder setSecure(boolean secure) {
      this.secure = secure;
      return this;
    }

    /**
     * Static readers used by the RequestOptions constructor to copy builder fields.
     */
    static boolean readAllowCache(RequestOptionsBuilder builder) {
      return builder.allowCache;
    }

    public RequestOptionsBuilder setFollowRedirects(boolean followRedirects) {
      this.followRedirects = followRedirects;
      return this;
    }

    public RequestOptionsBuilder setAllowCache(boolean allowCache) {
      this.allowCache = allowCache;
      return this;
    }

    public RequestOptionsBuilder setTarget(Destination target) {
      this.target = target;
      return this;
    }

    /**
     * Defaults: no cache, no redirects, priority 1, timeout -1, no retries and not secure. The
     * target is not set here and stays null until setTarget is called.
     */
    public RequestOptionsBuilder() {
      allowCache = false;
      timeout = -1;
      retryCount = 0;
      followRedirects = false;
      priority = 1;
      secure = false;
    }

    static int readPriority(RequestOptionsBuilder builder) {
      return builder.priority;
    }

    static int readTimeout(RequestOptionsBuilder builder) {
      return builder.timeout;
    }

    static int readRetryCount(RequestOptionsBuilder builder) {
      return builder.retryCount;
    }

    static Destination readTarget(RequestOptionsBuilder builder) {
      return builder.target;
    }

    static boolean readFollowRedirects(RequestOptionsBuilder builder) {
      return builder.followRedirects;
    }

    static boolean readSecure(RequestOptionsBuilder builder) {
      return builder.secure;
    }
  }
}
