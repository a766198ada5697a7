package export;

import android.content.Context;
import android.os.Environment;

import com.km.picturequotes.R;

import java.io.File;

/**
 * The app's export folder, DCIM/&lt;app name&gt;: the GIFs and videos of the animation screen are
 * written there (through MediaStore from Q on, which puts them in the same folder).
 */
public class ExportHelper {

    public enum OutputType {IMAGE, GIF, VIDEO}

    public static File outputDir;

    /** Sets outputDir and creates the folder; the application calls it when it starts. */
    public static void init(Context context) {
        outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                context.getString(R.string.app_name));
        outputDir.mkdirs();
    }
}
