/*
 * Runs a list of image header parsers in order and returns the first definite answer: an
 * orientation other than -1 or a type other than UNKNOWN. The stream variants mark the stream and
 * reset it after every parser, so each parser reads from the same start.
 */
package image.decode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.ArrayPool;
import stream.RecyclableBufferedInputStream;

/**
 * Utility methods that run a list of image header parsers over a stream or buffer.
 */
public final class ImageHeaderParserUtils {
  public static int getOrientation(
      List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return -1;
    }

    // Wrapping the InputStream so that the markSupported method returns true.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // 5242880 bytes is 5 MiB; a parser that reads past this limit may invalidate the mark and make
    // reset throw IOException.
    is.mark(5242880);
    final int size = parsers.size();
    for (int i = 0; i < size; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      try {
        final int orientation = parser.getOrientation(is, byteArrayPool);
        if (orientation != -1) {
          return orientation;
        }
      } finally {
        // Runs after every parser, even one that returns or throws, so the stream is back at the
        // mark when the method ends.
        is.reset();
      }
    }
    // An empty parser list, or no parser with an answer, gives -1.
    return -1;
  }

  public static ImageHeaderParser.ImageType getImageTypeFromStream(
          List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
          throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // Wrapping the InputStream so that the markSupported method returns true.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    is.mark(5242880);
    final int size = parsers.size();
    for (int i = 0; i < size; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      try {
        final ImageHeaderParser.ImageType result = parser.getType(is);
        if (result != ImageHeaderParser.ImageType.UNKNOWN) {
          return result;
        }
      } finally {
        is.reset();
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static ImageHeaderParser.ImageType getImageTypeFromBuffer(
      List<ImageHeaderParser> parsers, ByteBuffer byteBuffer) throws IOException {
    // Unlike the stream variants there is no mark or reset here, so the buffer's position is not
    // restored between parsers.
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    final int size = parsers.size();
    for (int i = 0; i < size; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      final ImageHeaderParser.ImageType type = parser.getType(byteBuffer);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
