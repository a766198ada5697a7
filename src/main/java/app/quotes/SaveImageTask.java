/*
 * Saves a bitmap as a JPEG in the device gallery off the UI thread, then opens ImageShareActivity
 * for the result. onPreExecute shows a LoadingDialog and reads the save path from AppStorage.
 * doInBackground optionally trims transparent borders and calls saveBitmap. onPostExecute
 * dismisses the dialog, shows a toast and, on success, passes the content Uri and file path on.
 * For a "tier1" user who has not purchased, an unwatermarked copy goes to the save directory and
 * the gallery copy gets a large watermark.
 */
package app.quotes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.ImageShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.billing.BillingHelper;
import app.image.WatermarkHelper;
import export.ExportHelper;

public class SaveImageTask extends AsyncTask<Void, Void, Void> {

    private Activity activity;
    private int width;
    private int height;
private boolean cropToContent;
    /**
     * saved, imageUri and imageFile are written in doInBackground and read in onPostExecute;
     * AsyncTask makes those writes visible on the UI thread.
     */
    private boolean saved;
    private Bitmap bitmap;

    private Uri imageUri;

    private LoadingDialog progressDialog;

    /**
     * The size is captured here, and doInBackground saves nothing when either side is 0.
     */
    public SaveImageTask(Activity activity, Bitmap mBitmap) {
	this.activity = activity;
        width = mBitmap.getWidth();
        height = mBitmap.getHeight();
        this.bitmap = mBitmap;
    }

    public SaveImageTask(Activity activity, Bitmap mBitmap, boolean cropToContent) {
	this.activity = activity;
        width = mBitmap.getWidth();
        height = mBitmap.getHeight();
        this.bitmap = mBitmap;
        this.cropToContent = cropToContent;
    }

    /**
     * Finds the bounding box of pixels whose value differs from Color.TRANSPARENT (0) using four
     * full getPixel scans, so the cost is four times width times height. Content in columns 3..7
     * of a 10-wide bitmap gives smallX 3, largeX 7 and a width of 5.
     */
    private Bitmap trimTransparent(Bitmap bmp) {
	    int imgHeight = bmp.getHeight();
	    int imgWidth  = bmp.getWidth();
	    int smallX=0;
	    int largeX=0;
	    int smallY=0;
	    int largeY=0;
	    int i,j;

	        // imgHeight starts at the full height and drops to the first row that holds content.
	        for(i=0;i<bmp.getWidth();i++) {
	            for(j=0;j<bmp.getHeight();j++) {
	                if(bmp.getPixel(i, j)!=Color.TRANSPARENT) {
	                    if(imgHeight>j)
	                        imgHeight=j;  //new smallY
	                }
	            }
	        }

	        for(j=0;j<bmp.getHeight();j++) {
	            for(i=0;i<bmp.getWidth();i++) {
	                if(bmp.getPixel(i,j)!=Color.TRANSPARENT) {
	                    if(largeY<j)
	                        largeY=j;  //new largeY
	                }
	            }
	        }
	        // With no content, smallY stays at the height and largeY at 0, so the computed height
	        // is 1 minus the height, which is at most 0.
	        smallY = imgHeight;
	        // Rows 2..5 give a height of 4.
	        imgHeight = largeY - smallY + 1;

	        for(i=0;i<bmp.getWidth();i++) {
	            for(j=0;j<bmp.getHeight();j++) {
	                if(bmp.getPixel(i,j)!=Color.TRANSPARENT) {
	                    if(imgWidth>i)
	                        imgWidth=i;  //new smallX
	                }
	            }
	        }

	        for(i=0;i<bmp.getWidth();i++) {
	            for(j=0;j<bmp.getHeight();j++) {
	                if(bmp.getPixel(i,j)!=Color.TRANSPARENT) {
	                    if(largeX<i)
	                        largeX=i;  //new largeX
	                }
	            }
	        }
	    // The same applies to width: a fully transparent bitmap gives 1 minus its width.
	    smallX = imgWidth;
	    imgWidth = largeX - smallX + 1;

	    // A fully transparent bitmap is kept as it is.
	    if (imgWidth > 0 && imgHeight > 0)
	   	 return Bitmap.createBitmap(bmp, smallX, smallY, imgWidth, imgHeight);
	   	 else
	   	 return bmp;
	   	 
	}
    
    /**
     * Returns true only when the gallery copy is written and registered. Any exception on that
     * path returns false, while a failed unwatermarked copy is only printed.
     */
    private boolean saveBitmap(Bitmap bitmapImage) {

            File cameraDirectory = getCameraDirectory();
            if (!cameraDirectory.exists()) {
                cameraDirectory.mkdirs();
            }
            String imageFileName = activity.getString(R.string.app_name) + System.currentTimeMillis() + ".jpg";

            // imageFile gives the display name and the share extra; on Q and later it is pointed
            // at DCIM/app_name, where MediaStore writes.
            imageFile = new File(cameraDirectory, imageFileName);
        try{
            // saveDirectory comes from onPreExecute, which runs before this. The copy here is JPEG
            // quality 90 and is taken before the watermark is added.
            if(!BillingHelper.isPurchased(activity)&&PrefsHelper.getTier(activity).equals("tier1")){

            // keep a copy without the watermark in the save directory
            final File dir_image = new File(saveDirectory);

            if (!dir_image.exists()){
               dir_image.mkdirs();
            }

            File tmpFile = new File(dir_image,imageFileName);
            FileOutputStream fos = new FileOutputStream(tmpFile);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG,90, fos);

            fos.flush();
            fos.close();
        }
          } catch (Exception e) {
            e.printStackTrace();
          }
       
        try{
         if(PrefsHelper.getTier(activity).equals("tier1")&&!BillingHelper.isPurchased(activity)){
	 // Only the bitmap sent to the gallery is watermarked; the caller's bitmap variable is not
	 // replaced.
	 bitmapImage = WatermarkHelper.addLargeWatermark(activity, bitmapImage);
         }
             OutputStream fos;
                // On Q and later, MediaStore creates the entry under DCIM/app_name and hands back
                // a stream for it, so no file path is written directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imageFile = new File(ExportHelper.outputDir, imageFileName);
                    ContentResolver resolver = activity.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile.getName());
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    contentValues.put(MediaStore.MediaColumns.ALBUM, activity.getString(R.string.app_name));
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + activity.getString(R.string.app_name));
                    imageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

                    fos = resolver.openOutputStream(imageUri);

                } else {
                    // Before Q, the file is written straight into the camera directory and
                    // registered through the DATA column. DATE_TAKEN is read from the file just
                    // after it is created, before the JPEG bytes are written.
                    fos = new FileOutputStream(imageFile);
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.MediaColumns.DATA, imageFile.getPath());

                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, imageFile.lastModified());
                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    // The authority must match a FileProvider declared for packageName plus
                    // ".FileProvider"; otherwise this throws, and the method returns false even
                    // though the file was written.
                    imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", imageFile);
                }

                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                // Observers of imageUri are told the image changed.
                activity.getContentResolver().notifyChange(imageUri, null);

                return true;

        } catch (Exception e) {

        }
        return false;
    }

    private String saveDirectory;

    private File imageFile;

    /**
     * Returns early when the bitmap has a zero side, leaving saved false, so the failure toast is
     * shown.
     */
    @Override
    protected Void doInBackground(Void... voids) {

        if (width == 0 || height == 0) {
            return null;
        }
	if(cropToContent)
	bitmap = trimTransparent(bitmap);
        saved = saveBitmap(bitmap);

        return null;
    }

    /**
     * Prefers DCIM/Camera. Otherwise it takes the DCIM subfolder with the most entries, skipping
     * ".thumbnails" and "Facebook" in any letter case. Because the count must strictly exceed the
     * best so far, empty folders are never chosen and the first of any tie wins. With no match it
     * falls back to the public Pictures directory.
     */
    public File getCameraDirectory(){
        File dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDirectory = new File(dcimDirectory,"Camera");
        if (cameraDirectory.exists() && cameraDirectory.isDirectory())
            return cameraDirectory;

        File directories[] = dcimDirectory.listFiles();
        File greatestSavingDirectory=null;
        if (directories!=null && directories.length>0) {
            int fileCount = 0;

            for (File directory : directories) {
                if (directory.isDirectory() && directory.listFiles() != null && directory.listFiles().length > fileCount && !directory.getName().equalsIgnoreCase(".thumbnails") && !directory.getName().equalsIgnoreCase("Facebook")) {
                    fileCount = directory.listFiles().length;
                    greatestSavingDirectory = directory;
                }
            }
        }
        if (greatestSavingDirectory!=null)
            return greatestSavingDirectory;

        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * imageFile and imageUri are read only when saved is true, which means saveBitmap has set
     * both.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        if (saved) {
            Toast.makeText(activity, R.string.photo_saved_to_gallery, Toast.LENGTH_SHORT).show();
            Intent i = new Intent(activity,ImageShareActivity.class);
            i.setData(imageUri);
            i.putExtra("imageUrl", "" + imageFile.getAbsolutePath());
            activity.startActivity(i);
        }
        else
            Toast.makeText(activity, R.string.saving_failed, Toast.LENGTH_SHORT).show();

        super.onPostExecute(aVoid);
    }

    /**
     * The dialog is shown on the UI thread before the background work starts.
     */
    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        saveDirectory = AppStorage.getInstance(activity).savePath;
        super.onPreExecute();
    }
}
