/*
 * Downloads a template archive on a background thread, unpacks it into a shared cache folder and
 * reports the result to a DownloadListener on the main thread. The archive name comes from the
 * last path segment of the URL, so both the zip and its extracted files land in
 * TextAnimationTemplates under the external cache. Status moves from DOWNLOADING to COMPLETE, or
 * back to NOT_STARTED on failure. Progress is published as a percentage to the style and its
 * linked bar. On success, the style is reloaded through TemplateFileHelper before the callback
 * receives it.
 */
package app.template;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import app.listeners.DownloadListener;
import app.storage.TemplateFileHelper;
import com.km.picturequotes.animatetextutil.jsonunit.TemplateStyles;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TemplateDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "a";
    private final TemplateStyles style;
    private final DownloadListener callback;
    private String downloadUrl;
    private File targetFile;
    /**
     * Holds the byte count of the latest read in the download loop.
     */
    private int bytesRead;
    private Context context;

    public TemplateDownloadTask(TemplateStyles style, Context context, String downloadUrl, DownloadListener callback) {
        this.style = style;
        this.context = context;
        this.downloadUrl = downloadUrl;
        // The target file is resolved, and its folder created, when the task is constructed, on
        // the calling thread.
        this.targetFile = getTargetFile(context, downloadUrl);
        this.callback = callback;
    }

    /**
     * Path named after the URL's last segment with ".zip" removed; for example, ".../rain.zip"
     * gives TextAnimationTemplates/rain. It also creates the parent folder.
     */
    public static File getDownloadFile(Context context, String downloadUrl) {
        File target = new File(context.getExternalCacheDir().getPath() + File.separatorChar + "TextAnimationTemplates", 
        new File(downloadUrl).getName().replace(".zip", ""));

        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }

        return target;
    }

    /**
     * Path the zip itself is saved to; for example, ".../rain.zip" gives
     * TextAnimationTemplates/rain.zip in the external cache.
     */
    public static File getTargetFile(Context context, String downloadUrl) {

        File target = new File(context.getExternalCacheDir().getPath() + File.separatorChar + "TextAnimationTemplates",
                new File(downloadUrl).getName());

        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }

        return target;
    }


    /**
     * Extracts every entry under targetDirectory; a failure is printed and passed on, so the
     * download reports it.
     */
    private void unzipTo(File zipFile, File targetDirectory) {
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[4096];
            // The trailing separator makes the prefix check below match only paths inside the
            // folder, not a sibling folder whose name merely starts the same way.
            String DIR = targetDirectory.getPath() + File.separatorChar;

            while ((ze = zis.getNextEntry()) != null) {

                File file = new File(DIR, ze.getName());

                // Rejects any entry whose resolved path leaves the target folder; for example,
                // "../x" resolves outside DIR and ends the extraction with an exception.
                if (!file.getCanonicalPath().startsWith(DIR)) {
                    throw new SecurityException("Cannot use traversal characters  in Zip files");
                }

                if (ze.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Log.e(TAG, "" + ze.getName());
                    continue;
                }

                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                FileOutputStream fileOutputStream = new FileOutputStream(file);

                // Reads from zis stop at the end of the current entry, so each file receives only
                // its own bytes.
                while ((count = zis.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                Log.e(TAG, "" + ze.getName());

                fileOutputStream.close();
            }

            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onPreExecute() {
        // Let's update the status right now
        style.setStatus(TemplateStyles.DownloadStatus.DOWNLOADING);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        style.setProgress(progress[0]);

        ProgressBar progressBar = style.getProgressBar();
        if (progressBar != null) {
            progressBar.setProgress(style.getProgress());
            progressBar.invalidate();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        style.setStatus(TemplateStyles.DownloadStatus.DOWNLOADING);

        try {

            URL url = new URL(downloadUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();

            // The content length from this first connection is used only as the divisor for the
            // percentage; the bytes themselves come from a second stream opened with openStream.
            int lengthOfFile = urlConnection.getContentLength();
            InputStream input = new BufferedInputStream(
                    url.openStream(), 8192);

            // Output stream
            OutputStream output = new FileOutputStream(targetFile);

            byte data[] = new byte[1024];

            long total = 0;

            while ((bytesRead = input.read(data)) != -1) {
                total += bytesRead;
                // Percentage of bytes received so far; for example, 512000 of 1024000 bytes
                // publishes 50.
                publishProgress((int) ((total * 100) / lengthOfFile));

                // writing data to file
                output.write(data, 0, bytesRead);
            }

            output.flush();
            output.close();
            input.close();

            // Extraction runs on the same background thread, and an exception from it is caught
            // below, so the task returns false.
            unzipTo(targetFile, targetFile.getParentFile());
            style.setStatus(TemplateStyles.DownloadStatus.COMPLETE);

            return Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // On failure the style is set back to NOT_STARTED and its row refreshed, so the
        // download can be tried again.
        if (success) {
            style.setStatus(TemplateStyles.DownloadStatus.COMPLETE);
            // The callback receives the style returned by TemplateFileHelper.loadStyle for this
            // style, not the task's own instance.
            TemplateStyles loadedTemp=TemplateFileHelper.loadStyle(context, style);
            callback.onDownloaded(loadedTemp);
        } else {
            style.setStatus(TemplateStyles.DownloadStatus.NOT_STARTED);
            callback.onDownloaded(style);
        }
    }
}
