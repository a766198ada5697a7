package app.quotes;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, all under its external files directory (which the FileProvider shares).
 */
public class AppStorage {

    /** Where the camera writes the photo it takes. */
    public final String savePath;
    /** Where images downloaded from a web search are kept. */
    public final String imageDir;
    /** The frames of an animation export, emptied before and after each export. */
    public final String tempDirPath;
    /** Where a video export is encoded before it is copied out. */
    public final String videoDirPath;

    private AppStorage(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        savePath = new File(root, "saved").getPath();
        imageDir = new File(root, "images").getPath();
        tempDirPath = new File(root, "TempImages").getPath();
        videoDirPath = new File(root, "video").getPath();
    }

    /** The paths follow the context's files directory, so they are worked out on each call. */
    public static AppStorage getInstance(Context context) {
        return new AppStorage(context);
    }
}
