package image.decode;

import java.io.IOException;

import resource.Resource;

/**
 * An interface for decoding data into {@link resource.Resource}s.
 *
 *
 * @param <T> The type of the data that will be decoded.
 * @param <Z> The type of the decoded resource.
 */
public interface ResourceDecoder<T, Z> {

  /**
   * Returns true if the source can be probably decoded by this decoder.
   *
   * @param source The data to decode.
   * @param options Options that may be used by the decoder.
   */
  boolean handles(T source, Options options) throws IOException;

  /**
   * Returns a resource containing the decoded data.
   *
   * @param source The data to decode.
   * @param outWidth The requested width.
   * @param outHeight The requested height.
   * @param options Options that may be used by the decoder.
   */
  Resource<Z> decode(T source, int outWidth, int outHeight, Options options) throws IOException;
}
