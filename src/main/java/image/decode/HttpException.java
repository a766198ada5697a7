package image.decode;

import java.io.IOException;

/**
 * An exception indicating a failure to load data from an http request.
 */
public final class HttpException extends IOException {
  private final int statusCode;

  public HttpException(int statusCode) {
    this("Http request failed with status code: " + statusCode, statusCode);
  }

  public HttpException(String message) {
    // -1 stands for an unknown status code when only a message is given.
    this(message, -1 /*statusCode*/);
  }

  public HttpException(String message, int statusCode) {
    this(message, statusCode, null /*cause*/);
  }

  /**
   * Every other constructor ends here, so statusCode is assigned in one place.
   */
  public HttpException(String message, int statusCode, Throwable cause) {
    super(message, cause);
    this.statusCode = statusCode;
  }
}
