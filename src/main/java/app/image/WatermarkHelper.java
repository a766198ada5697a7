package app.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.km.picturequotes.R;

import ads.AdHelper;
import app.billing.BillingHelper;
import app.quotes.PrefsHelper;
import app.quotes.LoadingDialog;
import export.ExportHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves a bitmap as a JPEG in the device gallery on a background thread, optionally cropping it to
 * its non-transparent area and stamping a watermark image on it. onPreExecute builds the loading
 * dialog, doInBackground runs saveImage, and onPostExecute dismisses the dialog, reports the URI
 * and path to the SaveCallback, then shows an interstitial ad or a toast. The fields that
 * saveImage writes (savedUri, savedFile, saved) are read in onPostExecute, which the AsyncTask
 * runs after doInBackground. The static watermark and directory helpers can also be called on
 * their own.
 */
public class WatermarkHelper extends AsyncTask<Void, Void, Void> {
	private Bitmap bitmap;
	private Activity activity;
	private LoadingDialog progress;
	/**
	 * Passed to saveImage as doCrop, so it decides whether the bitmap is cropped to its content
	 * before saving.
	 */
	private Boolean addWatermark;
	/**
	 * Result of the background save: set in doInBackground and read in onPostExecute, and it stays
	 * false when the bitmap is null.
	 */
	private boolean saved;
	private SaveCallback callback;

	private Uri savedUri;
	private File savedFile;

	public WatermarkHelper(Activity a, Bitmap bmp, Boolean addWatermark, SaveCallback cb) {
		activity = a;
		bitmap = bmp;
		callback = cb;
		this.addWatermark = addWatermark;
	}

	/**
	 * Returns a new ARGB_8888 copy of the original with the watermark scaled to a quarter of its
	 * width, aspect ratio kept, near the bottom edge; for example, an 800x600 image with a 400x100
	 * watermark gets a 200x50 box at (595, 546).
	 */
	public static Bitmap addLargeWatermark(Context c, Bitmap original) {
		Bitmap watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.picture_quotes_watermark);

		Bitmap newImage = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newImage);
		canvas.drawBitmap(original, 0f, 0f, null);

		float ratio = ((float) watermark.getHeight() / (float) watermark.getWidth());
		float destWidth = (float) (original.getWidth() / 4);
		RectF newsize = new RectF(0, 0, (destWidth), (ratio * destWidth));

		newsize.offsetTo((3 * original.getWidth() / 4) - 5, original.getHeight() - newsize.height() - 4);
		canvas.drawBitmap(watermark, null, newsize, null);

		// Only the decoded watermark is recycled, and the original bitmap is left to the caller.
		watermark.recycle();
		return newImage;
	}

	/**
	 * Works like the large variant but at a fifth of the width, with the box's right edge 5 px
	 * from the image edge and its bottom 8 px above the image bottom; for example, width 1000
	 * gives a 200 px box starting at x = 795.
	 */
	public static Bitmap addSmallWatermark(Context c, Bitmap original) {
		Bitmap watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.picture_quotes_watermark);

		Bitmap newImage = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newImage);
		canvas.drawBitmap(original, 0f, 0f, null);

		float ratio = ((float) watermark.getHeight() / (float) watermark.getWidth());
		// The width is divided as an int before the cast, so 1004 / 5 gives 200, not 200.8.
		float destWidth = (float) (original.getWidth() / 5);
		RectF newsize = new RectF(0, 0, (destWidth), (ratio * destWidth));

		newsize.offsetTo((original.getWidth() - newsize.width() - 5), original.getHeight() - newsize.height() - 8);
		canvas.drawBitmap(watermark, null, newsize, null);

		watermark.recycle();
		return newImage;
	}

	/**
	 * Crops a bitmap to its contents (non-transparent pixels).
	 * 
	 * @return The cropped bitmap
	 */
	private static Bitmap cropToContent(Bitmap bitmap) {
		// The bounds start inverted (first at the size, last at 0), so the first non-transparent
		// pixel sets both of them.
		int firstX = bitmap.getWidth(), lastX = 0;
		int firstY = bitmap.getHeight(), lastY = 0;

		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// Only pixels equal to Color.TRANSPARENT, which is 0 in every channel, count as
				// empty.
				if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
					if (firstY > y) {
						firstY = y;
					}
					if (lastY < y) {
						lastY = y;
					}
					if (firstX > x) {
						firstX = x;
					}
					if (lastX < x) {
						lastX = x;
					}
				}
			}
		}
		int width = lastX - firstX + 1;
		int height = lastY - firstY + 1;
		// If no pixel was found, lastX - firstX + 1 equals 1 - width, which is not positive for
		// any non-empty bitmap, so the original is returned uncropped.
		if (width > 0 && height > 0) {
			Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, firstX, firstY, width, height);
			return croppedBitmap;
		}
		return bitmap;
	}

	public static File getSaveDirectory() {
		// attempt to find camera directory
		File dCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDCIM;
		cameraDCIM = new File(dCIM, "Camera");
		if (cameraDCIM.exists() && cameraDCIM.isDirectory()) {
			return cameraDCIM;
		} else {
			// otherwise use the subfolder with the most entries
			File[] subDirs = dCIM.listFiles();
			File biggestDir = null;
			int count = 0;
			// Strict > means a directory needs at least one entry to win, and on a tie the first
			// one listed wins; the two folder names in the condition are skipped.
			if (subDirs != null && subDirs.length > 0)
				for (File subDir : subDirs)
					if (subDir.isDirectory() && subDir.listFiles() != null && subDir.listFiles().length > count //we take the one with more files
							&& !subDir.getName().equalsIgnoreCase(".thumbnails") && !subDir.getName().equalsIgnoreCase("Facebook")) {
						biggestDir = subDir;
						count = subDir.listFiles().length;
					}

			if (biggestDir != null)
				return biggestDir;
			else
				return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
	}

	private boolean saveImage(Boolean doCrop) {
		File dest = getSaveDirectory();

		if (!dest.exists())
			dest.mkdirs();

		// The name is the app name plus the current time in milliseconds, so saves made in
		// different milliseconds get distinct names.
		String fileName = activity.getString(R.string.app_name) + System.currentTimeMillis() + ".jpg";
		if (doCrop) {
			bitmap = cropToContent(bitmap);
		}

		OutputStream fOut;
		savedFile = new File(dest, fileName);

		boolean saved = true;
		try {
			// The watermark is added only when the stored tier is "tier1", no purchase is recorded
			// and the watermark preference is on; it is applied after any cropping.
			if (PrefsHelper.getTier(activity).equals("tier1") && !BillingHelper.isPurchased(activity) && PrefsHelper.isWatermarkEnabled(activity)) {
				bitmap = addLargeWatermark(activity, bitmap);
			}

			// From Q on, the image goes through MediaStore into DCIM/<app name>, where savedFile
			// now points.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				savedFile = new File(ExportHelper.outputDir, fileName);
				ContentResolver resolver = activity.getContentResolver();
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DISPLAY_NAME, savedFile.getName());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.ALBUM, activity.getString(R.string.app_name));
				values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + activity.getString(R.string.app_name));

				// The row is inserted before any bytes are written, and the returned URI is both
				// the target of the output stream and the savedUri later given to the callback.
				Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
				savedUri = uri;
				fOut = resolver.openOutputStream(uri);
			} else {
				fOut = new FileOutputStream(savedFile);

				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, savedFile.getPath());
				// lastModified is read just after the stream creates the file, before the JPEG is
				// written.
				values.put(MediaStore.Images.Media.DATE_TAKEN, savedFile.lastModified());
				activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				// The authority is the package name plus ".FileProvider", which must match a
				// provider declared for the app.
				savedUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", savedFile);
			}

			// JPEG at quality 100 keeps the most detail, and JPEG stores no alpha channel.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

			fOut.flush();
			fOut.close();

			activity.getContentResolver().notifyChange(savedUri, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in the steps above, including a null URI or stream, turns into a false
			// result.
			saved = false;
		}
		return saved;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// With a null bitmap nothing is saved and saved stays false, so the failure toast appears.
		if (bitmap != null)
			saved = saveImage(addWatermark);
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		if (progress != null)
			progress.dismiss();
		// The callback runs before the ad or the toast, and the path is null only if savedFile was
		// never set.
		if (saved) {
			if (callback != null)
				callback.onImageSaved(savedUri, savedFile != null ? savedFile.getAbsolutePath() : null);

			if (AdHelper.isInterstitialReady(activity.getApplication()))
				AdHelper.showInterstitial(activity);
			else
				Toast.makeText(activity, R.string.msg_saved, Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(activity, R.string.msg_savefailed, Toast.LENGTH_SHORT).show();
		super.onPostExecute(v);
	}

	@Override
	protected void onPreExecute() {

		// The dialog is created and given its message here, and onPostExecute dismisses it.
		progress = new LoadingDialog(activity);
		progress.setMessage(activity.getString(R.string.save_progress_msg));

		super.onPreExecute();
	}

	/**
	 * Implemented by callers to receive the content URI and the file path of a successful save; it
	 * is not called on failure.
	 */
	static public interface SaveCallback {
		public void onImageSaved(Uri url, String path);
	}
}
