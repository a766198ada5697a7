// Stand-in for the native decoder of android-gif-drawable (see the class comment).
package shadows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native part of android-gif-drawable (pl.droidsonroids.gif.GifInfoHandle), whose
 * library can't load on the JVM. The image is decoded with Android's own BitmapFactory and shown
 * as one still frame. robolectric.properties registers it for the tests and the start.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private static final Map<Long, Bitmap> images = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    /** Loads no native library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static long open(Bitmap image) throws IOException {
        if (image == null) throw new IOException("not an image");
        long handle = nextHandle.getAndIncrement();
        images.put(handle, image);
        return handle;
    }

    private static long open(InputStream in) throws IOException {
        return open(BitmapFactory.decodeStream(in));
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        try {
            in.getChannel().position(offset);
            return open(in);
        } finally {
            if (closeOriginal) in.close();
        }
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        return open(BitmapFactory.decodeFile(path));
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        return open(new ByteArrayInputStream(bytes));
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        return open(stream);
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws IOException {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return openByteArray(bytes);
    }

    /** Draws the image into the frame buffer; -1 says there is no next frame. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap frame) {
        Bitmap image = images.get(handle);
        if (image != null) new Canvas(frame).drawBitmap(image, 0f, 0f, null);
        return -1;
    }

    /**
     * The position is ignored and the one still frame is drawn again, whereas the library seeks
     * the animation to that time.
     */
    @Implementation
    protected static void seekToTime(long handle, int position, Bitmap frame) {
        renderFrame(handle, frame);
    }

    /**
     * The index is ignored too, whereas the library moves to that frame of the animation.
     */
    @Implementation
    protected static void seekToFrame(long handle, int index, Bitmap frame) {
        renderFrame(handle, frame);
    }

    @Implementation
    protected static int getWidth(long handle) {
        Bitmap image = images.get(handle);
        return image == null ? 0 : image.getWidth();
    }

    @Implementation
    protected static int getHeight(long handle) {
        Bitmap image = images.get(handle);
        return image == null ? 0 : image.getHeight();
    }

    /**
     * Each decoded image counts as one frame here, where the library reports the frame count of
     * the GIF itself.
     */
    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return images.containsKey(handle) ? 1 : 0;
    }

    @Implementation
    protected static void free(long handle) {
        images.remove(handle);
    }
}
