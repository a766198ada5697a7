package quotes;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import app.quotes.BitmapUtils;

/**
 * Loads a picture named by a file path or a content/file Uri, sampled down to about the given size.
 */
public class UrlBitmapLoader {

    /**
     * Null when the picture cannot be read. The flag and the object the caller passes (false, null)
     * change nothing here.
     */
    public static Bitmap loadSizedBitmap(Context context, int maxW, int maxH, boolean flag, Object options, String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(url));
        }
        return BitmapUtils.decodeSampledBitmap(context, uri, maxW, maxH);
    }
}
