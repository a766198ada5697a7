/*
 * Builds a GIF in call order: start writes the header, each addFrame writes one image, and finish
 * writes the trailer and closes the stream. The first frame fixes the canvas size, writes the
 * logical screen and, when a repeat count is set, the loop block. Later frames are scaled to that
 * size. Each frame's pixels become B,G,R bytes, are quantised to a palette, mapped to palette
 * indices, and written behind a graphic control block and an image descriptor as LZW data.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF89a: one 256-colour palette per frame from ColorQuantizer, a NETSCAPE2.0
 * loop block and a delay from the frame rate. A null stream or a null frame is skipped.
 */
public class GifEncoder {

    private OutputStream out;
    private int repeat = -1;
    /**
     * Stays 0 until setFrameRate is called.
     */
    private int delay; // 1/100 s
    private boolean started;
    private boolean firstFrame = true;
    private int width;
    private int height;

    /** Times to loop the animation; 0 loops forever, -1 (the default) plays once. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setFrameRate(float fps) {
        if (fps > 0 && !Float.isInfinite(fps)) {
            // For example, 10 fps gives a delay of 10; 60 fps rounds 1.67 to 2; 100 fps gives 1,
            // which is raised to 2. A rate that is not positive, is infinite or is NaN leaves the
            // delay unchanged.
            delay = Math.max(2, Math.round(100f / fps));
        }
    }

    public boolean start(OutputStream out) {
        if (out == null) return false;
        this.out = out;
        try {
            writeString("GIF89a");
        } catch (IOException e) {
            return false;
        }
        // Set only after the header is written; if writing fails, addFrame and finish return
        // false.
        started = true;
        return true;
    }

    public boolean addFrame(Bitmap frame) {
        if (frame == null || !started) return false;
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeLogicalScreen();
                // The loop block goes right after the logical screen, and only once.
                if (repeat >= 0) writeLoop();
            }
            byte[] bgr = bgrPixels(frame);
            ColorQuantizer quantizer = new ColorQuantizer(bgr, bgr.length, 10);
            byte[] palette = quantizer.quantize();
            byte[] indexed = new byte[width * height];
            for (int i = 0, p = 0; i < indexed.length; i++, p += 3) {
                // Each pixel's three bytes go to searchNearest, and the index it returns is stored
                // as that pixel's byte.
                indexed[i] = (byte) quantizer.searchNearest(bgr[p] & 0xff, bgr[p + 1] & 0xff, bgr[p + 2] & 0xff);
            }
            // palette comes back as B,G,R; GIF wants R,G,B
            for (int i = 0; i < palette.length; i += 3) {
                byte b = palette[i];
                palette[i] = palette[i + 2];
                palette[i + 2] = b;
            }
            writeGraphicControl();
            writeImageDescriptor();
            out.write(palette);
            writeLzw(indexed);
            // Cleared only after a frame is fully written, so if the first frame fails, the next
            // one tries the header blocks again.
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) return false;
        // Cleared before writing, so later addFrame and finish calls return false even if the
        // trailer cannot be written.
        started = false;
        try {
            // 0x3b is the GIF trailer byte that ends the file.
            out.write(0x3b);
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Pixels of the frame, scaled to the first frame's size, as B,G,R bytes. */
    private byte[] bgrPixels(Bitmap frame) {
        if (frame.getWidth() != width || frame.getHeight() != height) {
            // The scaled copy is used only for reading pixels; the caller's bitmap is left as it
            // is.
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] bgr = new byte[argb.length * 3];
        for (int i = 0, p = 0; i < argb.length; i++) {
            // The low byte of an ARGB int is blue, then green, then red; the alpha byte is
            // dropped.
            bgr[p++] = (byte) argb[i];
            bgr[p++] = (byte) (argb[i] >> 8);
            bgr[p++] = (byte) (argb[i] >> 16);
        }
        return bgr;
    }

    private void writeLogicalScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        out.write(0x70); // no global colour table, 8 bits of colour resolution
        out.write(0); // background colour index
        out.write(0); // pixel aspect ratio
    }

    private void writeLoop() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        // The loop count is written as a little-endian 16-bit value, between the sub-block id 1
        // and the closing zero byte.
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicControl() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(0); // no transparency, no disposal
        // The delay is in hundredths of a second; the transparent index and the block terminator
        // follow as zero bytes.
        writeShort(delay);
        out.write(0);
        out.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        out.write(0x2c);
        // Each frame sits at the origin and covers the whole canvas.
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0x87); // local colour table of 256 entries
    }

    /** LZW-compresses 8-bit indices into GIF data sub-blocks. */
    private void writeLzw(byte[] indices) throws IOException {
        final int minCodeSize = 8;
        // With 8-bit indices, the clear code is 256 and the end code is 257, so new table codes
        // start at 258.
        final int clear = 1 << minCodeSize;
        final int end = clear + 1;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] bits = {0, 0}; // bit buffer, bit count
        java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
        int codeSize = minCodeSize + 1;
        int next = end + 1;
        emit(data, bits, clear, codeSize);
        int prefix = indices.length == 0 ? -1 : indices[0] & 0xff;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xff;
            // The key packs a prefix code (below 4096) and the next byte into one int, so the pair
            // prefix 300 with byte 5 becomes 300*256+5.
            Integer code = table.get((prefix << 8) | k);
            if (code != null) {
                prefix = code;
                continue;
            }
            emit(data, bits, prefix, codeSize);
            if (next < 4096) {
                table.put((prefix << 8) | k, next++);
                // The code width grows once the next code no longer fits. For example, at 9 bits,
                // when next reaches 513 the following codes are 10 bits wide, up to 12.
                if (next > (1 << codeSize) && codeSize < 12) codeSize++;
            } else {
                // When the table holds 4096 codes, a clear code is sent at the current width, and
                // the table and width start over.
                emit(data, bits, clear, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                next = end + 1;
            }
            prefix = k;
        }
        if (prefix >= 0) {
            emit(data, bits, prefix, codeSize);
            // the decoder adds one more entry on reading that code
            if (next >= (1 << codeSize) && codeSize < 12) codeSize++;
        }
        emit(data, bits, end, codeSize);
        // Writes the remaining bits that do not fill a whole byte, padded with zeros.
        if (bits[1] > 0) data.write(bits[0] & 0xff);

        out.write(minCodeSize);
        byte[] bytes = data.toByteArray();
        // The data goes out in sub-blocks of up to 255 bytes, each led by its length. For example,
        // 600 bytes go as 255, 255 and 90, followed by a zero-length terminator.
        for (int off = 0; off < bytes.length; off += 255) {
            int len = Math.min(255, bytes.length - off);
            out.write(len);
            out.write(bytes, off, len);
        }
        out.write(0);
    }

    private static void emit(ByteArrayOutputStream data, int[] bits, int code, int size) {
        // Bits are packed from the lowest bit up. Fewer than 8 bits are left pending after each
        // call, and codes are at most 12 bits, so the buffer never needs more than 19 bits.
        bits[0] |= code << bits[1];
        bits[1] += size;
        while (bits[1] >= 8) {
            data.write(bits[0] & 0xff);
            bits[0] >>>= 8;
            bits[1] -= 8;
        }
    }

    private void writeShort(int value) throws IOException {
        // Little-endian, as GIF requires: 300 is written as 0x2c, then 0x01.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
