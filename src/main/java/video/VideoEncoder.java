package video;

import android.graphics.Bitmap;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

/**
 * Writes frames to an H.264 MP4 file with jcodec. The frame rate is kept between 1 and 30, and
 * frames are scaled to the first frame's even-sided size.
 */
public class VideoEncoder {

    private final SequenceEncoder encoder;
    private int width;
    private int height;

    public VideoEncoder(File out, int fps) throws IOException {
        encoder = SequenceEncoder.createSequenceEncoder(out, Math.max(1, Math.min(30, fps)));
    }

    public void addFrame(Bitmap frame) throws IOException {
        if (frame == null) return;
        if (width == 0) {
            width = frame.getWidth() & ~1;
            height = frame.getHeight() & ~1;
        }
        if (frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0, p = 0; i < argb.length; i++) {
            // jcodec keeps samples as signed bytes, value - 128
            rgb[p++] = (byte) (((argb[i] >> 16) & 0xff) - 128);
            rgb[p++] = (byte) (((argb[i] >> 8) & 0xff) - 128);
            rgb[p++] = (byte) ((argb[i] & 0xff) - 128);
        }
        encoder.encodeNativeFrame(picture);
    }

    public void finish() throws IOException {
        encoder.finish();
    }
}
