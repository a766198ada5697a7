/*
 * Hosts an editor that plays a quote as animated text over a background and exports it as a still
 * image, an animated GIF or an MP4 video. Text comes either from a TemplateStyles extra or from
 * the layout and is split into words. applyAnimation, driven by the effect picked in
 * TextPropertiesFragment, plays it either as a view animation on mainText or word by word on the
 * HTextView. A java.util.Timer ticks every 110 ms; for GIF and video a capture timer also draws
 * contentLayout into one reused bitmap, FrameSaveTask stores each frame as a numbered JPEG in
 * tempDir, and ExportTask then encodes the frames and opens a share screen. Saving is gated by
 * BillingHelper: users without a purchase go through a purchase options screen, and the Play
 * Billing callbacks here reopen the save panel once a purchase is acknowledged.
 */
package com.km.picturequotes.animatetextutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.km.cropperlibrary.CropperFragment;
import com.km.gallerylibrary.GalleryWithColoredBgActivity;
import com.km.inapppurchase.InAppPurchaseOptionsActivity;
import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.animation.HTextView;
import com.km.picturequotes.animatetextutil.jsonunit.TemplateStyles;
import com.km.picturequotes.animatetextutil.views.AnimView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ads.AdHelper;
import app.billing.BillingHelper;
import export.ExportHelper;
import fragments.TextPropertiesFragment;
import gallery.GalleryConstants;
import app.quotes.AppStorage;
import app.quotes.PrefsHelper;
import textanimation.AnimateType;
import utils.BitmapLoader;
import app.image.GifEncoder;
import app.image.WatermarkHelper;
import sticker.FontLoader;
import video.VideoEncoder;

public class AnimationActivity extends AppCompatActivity implements TextPropertiesFragment.TextPropertiesListener, WatermarkHelper.SaveCallback, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    /**
     * Plain TextView used for view animations and for still-image capture; it also holds the
     * editable quote text that is sent to TextEditActivity.
     */
    private TextView mainText;
    /**
     * Word-by-word effect view; it is made visible only by the applyAnimation cases that set
     * useViewAnimation to false.
     */
    private HTextView animatedText;
    /**
     * Background view; once it has been laid out, updateTextLayout copies its width and height
     * onto both text views.
     */
    private AnimView animationView;
    /**
     * Captured as a whole for every exported frame and still image, so whatever it contains is
     * what gets saved.
     */
    private RelativeLayout contentLayout;
    /**
     * Save options panel, shown by showSavePanel and hidden again as soon as a GIF or video
     * recording starts.
     */
    private RelativeLayout savingLayout;
    private static final String TAG = AnimationActivity.class.getSimpleName();
    private BillingClient billingClient;

    /**
     * Request code for InAppPurchaseOptionsActivity; it matches the 104 case in onActivityResult.
     */
    private final int purchaseRequestCode = 104;
    /**
     * Wall-clock millis set whenever a timer starts; the tasks compare against startTime to cap
     * view animations at 3800 ms and against lastFrameTime to pace words at 800 ms.
     */
    private long startTime = 0;
    private long lastFrameTime = 0;
    /**
     * Folder of numbered JPEG frames; assigned in onCreate, emptied there, and deleted again
     * before each share screen opens.
     */
    private File tempDir = null;
    private ProgressDialog progressDialog;

    private TextPropertiesFragment animationFragment;
    /**
     * Sample words that are replaced in initViews and after text editing by the current text split
     * on runs of non-word characters.
     */
    private String[] words = {"The Way Get ", "Started Is ", "To Quit Talking ", "And Begin Doing.", " -Walt Disney",
            "The Way Get\nStarted Is\nTo Quit Talking\nAnd Begin Doing.\n-Walt Disney"};
    /**
     * Index of the next word to show; reset to 0 on the UI thread and advanced on the timer
     * thread.
     */
    private int wordIndex = 0;
    /**
     * At most one timer is kept here, because each start method calls stopTimer before scheduling
     * a new one.
     */
    private Timer timer;
    private FragmentTransaction fragmentTransaction;
    /**
     * View animation loaded by applyAnimation and started on mainText by restartAnimation;
     * stopAnimation rewinds it.
     */
    private Animation animation;
    /**
     * True for effects played as view animations on mainText, false for HTextView effects; it also
     * decides whether the 3800 ms cap ends playback and recording.
     */
    private boolean useViewAnimation = false;

    /**
     * Number used as the next frame's file name; each task constructor resets it, and it advances
     * on the UI thread after a capture is queued for saving.
     */
    private int frameIndex = 0;

    /**
     * Set by the GIF, video or image click handler; ExportTask reads it to pick the encoder and
     * the share screen.
     */
    private ExportHelper.OutputType outputType;
    /**
     * Display size, used by captureView when contentLayout has not been measured yet.
     */
    private Point screenSize;
    /**
     * Path of the finished export; ExportTask treats null as no frames produced and shows a toast
     * instead of sharing.
     */
    private String videoPath = null;
    /**
     * Content URI of the finished export, passed to the share screen as the intent data.
     */
    private Uri outputUri = null;
    private Resources resources;
    /**
     * Background index handed to AnimView.setImage; it stays -1 unless the launching intent or a
     * gallery colour result supplies one.
     */
    private int backgroundIndex = -1;

    private TemplateStyles templateStyles;
    /**
     * Intent extra key under which a launching screen passes a TemplateStyles parcelable; without
     * it, initViews uses the layout text and a built-in font.
     */
    public static String templateExtra = "template_selected";
    /**
     * Single capture buffer reused for every frame; sized on first use in captureView and recycled
     * in onDestroy.
     */
    private Bitmap frameBitmap;

    /**
     * Response code from the last onPurchasesUpdated, forwarded to BillingResultTask when the
     * acknowledgement arrives.
     */
    private int billingResultCode;
    /**
     * Set when a successful purchase update carried at least one purchase; the acknowledgement
     * callback then counts as success even if its own code is not OK.
     */
    private boolean purchaseFound;

    private boolean imageShareStarted = false;
    /**
     * Mirror-tiled texture shader, put on mainText's paint only when a still image is saved with
     * the rainbow effect.
     */
    private BitmapShader rainbowShader;

    /**
     * Deletes a file or a whole tree depth first, because File.delete fails on a directory that
     * still has children; a path that does not exist is left as it is.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Frames captured in the current recording, counted on the timer thread and divided by the
     * recording time to get the encoder frame rate.
     */
    private int frameCounter;

    /**
     * Enum name of the active effect; it selects the frame rate rule in createVideo and createGif
     * and the rainbow special cases in setColor and onClickImage.
     */
    private String animateTypeName = AnimateType.ACCELEARATE_DECELERATE.toString();
    /**
     * Drawable id of the chosen effect, replayed through applyAnimation whenever a text property
     * or the background changes.
     */
    int animationResId = R.drawable.bounce2;

    /**
     * Encodes the saved JPEG frames into temp.mp4 under the app's video folder, copies the result
     * into shared media storage, and sets videoPath and outputUri for the share screen. It runs on
     * the ExportTask background thread. A missing or empty tempDir sets videoPath to null, which
     * ExportTask reports as no frames.
     */
    private void createVideo() {
        if (!tempDir.exists() || tempDir.list() == null || tempDir.list().length == 0) {
            videoPath = null;
            return;
        }
        File outputFile = null;
        File videoDir = new File(AppStorage.getInstance(this).videoDirPath);
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        // Intermediate MP4; the encoder writes to a real file first, and the bytes are then copied
        // to a destination that may only be reachable as a content URI stream.
        File videoFile = new File(videoDir, "temp.mp4");
        try {
            VideoEncoder videoEncoder = null;
            // Frame-by-frame text effects use the measured capture rate
            if (animateTypeName == AnimateType.SCALE.toString() ||
                    animateTypeName == AnimateType.EVAPORATE.toString() ||
                    animateTypeName == AnimateType.FALL.toString() ||
                    animateTypeName == AnimateType.PIXELATE.toString() ||
                    animateTypeName == AnimateType.ANVIL.toString() ||
                    animateTypeName == AnimateType.SPARKLE.toString() ||
                    animateTypeName == AnimateType.LINE.toString() ||
                    animateTypeName == AnimateType.TYPER.toString() ||
                    animateTypeName == AnimateType.RAINBOW.toString()) {
                // For example 48 frames over an elapsedMillis of 5280 give 5.28 s and about 9.09
                // fps, which the int cast truncates to 9.
                float videoDuration = elapsedMillis / 1000f;
                float fps = frameCounter / videoDuration;
                videoEncoder = new VideoEncoder(videoFile, (int) fps);
            } else {
                // View animations are encoded at a fixed 10 frames per second.
                videoEncoder = new VideoEncoder(videoFile, 10);
            }
            String tempDirPath = tempDir.getAbsolutePath();
            // The bound is one less than the folder listing, which equals the frame count when the
            // folder holds 0.jpg up to N-1.jpg plus the .nomedia marker written by
            // createNoMediaFile.
            for (int k = 0; k < tempDir.list().length - 1; k++) {
                Bitmap retrievedBitmap = BitmapFactory.decodeFile(tempDirPath + File.separator + k + ".jpg");
                videoEncoder.addFrame(retrievedBitmap);
            }
            // closing encoder
            videoEncoder.finish();

            // A timestamped name keeps each export distinct from earlier ones.
            outputFile = new File(ExportHelper.outputDir, getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".mp4");
            OutputStream outputStream = null;
            InputStream inputStream = null;
            try {

                // From Android 10 the entry is inserted through MediaStore under DCIM/<app name>
                // using a relative path, and bytes go to the stream the resolver opens. Earlier
                // versions write the file directly, register it by its DATA path and share it
                // through the FileProvider authority.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getContentResolver();
                    String relativeLocation = Environment.DIRECTORY_DCIM + File.separator +
                            getString(R.string.app_name);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputFile.getName());
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(outputFile.getAbsolutePath()));
                    contentValues.put(MediaStore.MediaColumns.ALBUM, getString(R.string.app_name));
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);


                    Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    outputUri = resolver.insert(collection, contentValues);

                    outputStream = resolver.openOutputStream(outputUri);

                } else {
                    outputStream = new FileOutputStream(outputFile);

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, outputFile.getPath());
                    values.put(MediaStore.Video.Media.DATE_TAKEN, outputFile.lastModified());

                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    outputUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", outputFile);
                }


                // Copies temp.mp4 in 1 KB chunks into the chosen destination and then removes the
                // temporary file; a failure anywhere in this copy is printed and the method
                // carries on.
                inputStream = new FileInputStream(videoFile);

                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }

                outputStream.close();
                inputStream.close();

                videoFile.delete();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // ExportTask takes a non-null videoPath as a finished export and opens the share
            // screen with it.
            videoPath = outputFile.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "IO", e);
        }
    }

    /**
     * Decodes a drawable into a dithered ARGB_8888 bitmap. With exactSize true the resources scale
     * it for the screen density; with false it keeps the image's own pixel size. Any exception
     * yields null.
     */
    private Bitmap loadBitmapResource(int resId, boolean exactSize) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (exactSize) {
                options.inScaled = true;
            } else {
                options.inScaled = false;
            }
            bitmap = BitmapFactory.decodeResource(resources, resId, options);

        } catch (Exception e) {
        }
        return bitmap;
    }

    @Deprecated
    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Maps a path's extension to a MIME type, for example "clip.mp4" to "video/mp4"; the result is
     * null when the extension is empty or unknown to MimeTypeMap.
     */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = null;
        if (extension != null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mime;
    }


    /**
     * Gives both text views the background view's current width and height, so the text is laid
     * out over the whole image. The sizes are only meaningful after layout, which is why initViews
     * calls this from a global layout listener.
     */
    private void updateTextLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(animationView.getWidth(), animationView.getHeight());
        mainText.setLayoutParams(layoutParams);
        animatedText.setLayoutParams(layoutParams);

    }

    /**
     * Puts an empty .nomedia file into tempDir so media scanners skip the frame JPEGs; an existing
     * marker is kept.
     */
    private void createNoMediaFile() {
        String filename = tempDir.getAbsolutePath() + File.separator + ".nomedia";
        File nomediafile = new File(filename);
        if (!nomediafile.exists()) {
            try {
                nomediafile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts playback from the first word, either as the view animation on mainText or as the
     * first word on the HTextView; the timer tasks then supply the later words.
     */
    private void restartAnimation() {
        wordIndex = 0;
        if (useViewAnimation) {
            mainText.startAnimation(animation);
        } else {
            animatedText.animateText(words[0]);
        }
    }


    /**
     * Deletes the frame folder, then opens GifShareActivity with the export's URI as data and its
     * path as an extra.
     */
    private void shareGif() {
        deleteRecursive(tempDir);
        Intent intent = new Intent(this, GifShareActivity.class);
        intent.setData(outputUri);
        intent.putExtra("videopath", videoPath);
        startActivity(intent);
    }

    /**
     * Same as shareGif, but it opens VideoShareActivity.
     */
    private void shareVideo() {
        deleteRecursive(tempDir);
        Intent intent = new Intent(this, VideoShareActivity.class);
        intent.setData(outputUri);
        intent.putExtra("videopath", videoPath);
        startActivity(intent);
    }


    /**
     * Adds the text properties panel, passing a template's font so the panel starts with it. It
     * uses the transaction begun in onCreate, which is committed here and cannot be committed a
     * second time.
     */
    private void setupFragment() {

        if (templateStyles != null) {
            animationFragment = new TextPropertiesFragment(templateStyles.getFont());
        } else {
            animationFragment = new TextPropertiesFragment();
        }

        fragmentTransaction.add(R.id.layout_fragment_container, animationFragment);
        fragmentTransaction.commit();
    }

    /**
     * Adds the large watermark only when the user has no purchase and the stored tier is "tier1";
     * otherwise the bitmap comes back unchanged.
     */
    private Bitmap applyWatermark(Bitmap bitmap) {
        if (!BillingHelper.isPurchased(AnimationActivity.this)
                && PrefsHelper.getTier(AnimationActivity.this).equals("tier1")) {
            bitmap = WatermarkHelper.addLargeWatermark(AnimationActivity.this, bitmap);
        }
        return bitmap;
    }

    /**
     * Binds the views and applies the text style, either from the template extra or from a
     * built-in font with the layout's own text. The background is set later, once animationView
     * has a size.
     */
    private void initViews() {
        resources = getResources();
        templateStyles = getIntent().getParcelableExtra(templateExtra);

        contentLayout = (RelativeLayout) findViewById(R.id.linearLayout);
        savingLayout = (RelativeLayout) findViewById(R.id.layout_saving_tool);
        animationView = (AnimView) findViewById(R.id.animView);
        mainText = (TextView) findViewById(R.id.textView);
        animatedText = (HTextView) findViewById(R.id.textViewBase);

        if (templateStyles != null) {
            Typeface typeface = FontLoader.loadTypeface(AnimationActivity.this, templateStyles.getFont());
            mainText.setTypeface(typeface);
            animatedText.setTypeface(typeface);
            contentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Splitting on runs of non-word characters turns "Begin Doing." into [Begin, Doing]
            // and " -Walt Disney" into ["", Walt, Disney], with an empty first word.
            words = templateStyles.getText().split("\\W+");
            mainText.setText(templateStyles.getText());
            mainText.setTextColor(templateStyles.getTextColor());
            animatedText.setTextColor(templateStyles.getTextColor());
            mainText.setTextSize(templateStyles.getTextSize());
            animatedText.setTextSize(templateStyles.getTextSize());
        } else {
            String font = "fonts/Rancho-Regular.ttf";
            Typeface typeface = FontLoader.loadTypeface(AnimationActivity.this, font);
            mainText.setTypeface(typeface);
            animatedText.setTypeface(typeface);
            words = mainText.getText().toString().split("\\W+");
            contentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Runs once after the first layout pass, since the listener removes itself; only then are
        // the view sizes known.
        animationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                animationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (templateStyles != null) {
                    Bitmap bitmap;

                    // A template background is first looked up as a drawable name. getIdentifier
                    // returns 0 when no such drawable exists, and the string is then loaded
                    // through BitmapLoader instead.
                    int resId = resources.getIdentifier(templateStyles.getBackground(), "drawable", getPackageName());
                    if (resId != 0) {
                        bitmap = loadBitmapResource(resId, false);
                        bitmap = applyWatermark(bitmap);
                        animationView.setImage(bitmap,
                                false, backgroundIndex);
                    } else {
                        bitmap = BitmapLoader.loadBitmap(templateStyles.getBackground());
                        bitmap = applyWatermark(bitmap);
                        animationView.setImage(bitmap,
                                false, backgroundIndex);
                    }
                } else {
                    // Without a template, a bitmap left by the cropper is used if there is one.
                    // Otherwise bg_01 is shown with the flag set to true and the index taken from
                    // the launching intent, as the gallery colour result does; that path applies
                    // no watermark.
                    Bitmap bitmap = CropperFragment.croppedBitmap;
                    if (bitmap == null) {
                        backgroundIndex = getIntent().getIntExtra(GalleryConstants.EXTRA_SELECTED_ID, -1);
                        Bitmap defaultBackground = loadBitmapResource(R.drawable.bg_01, false);
                        animationView.setImage(defaultBackground, true,
                                backgroundIndex);
                    } else {
                        // The watermarked bitmap replaces the shared static, so anything that
                        // reads CropperFragment.croppedBitmap afterwards sees the watermarked
                        // version.
                        CropperFragment.croppedBitmap = applyWatermark(CropperFragment.croppedBitmap);
                        animationView.setImage(CropperFragment.croppedBitmap,
                                false, backgroundIndex);
                    }
                }
                animationView.invalidate();
                updateTextLayout();


            }

        });
    }

    /**
     * Encodes the saved frames into a GIF. On Android 10 and later it writes straight into shared
     * media storage; before that it writes a file under ExportHelper.outputDir. It runs on the
     * ExportTask background thread and uses the same frame files as createVideo.
     */
    private void createGif() {


        // Create encoder
        GifEncoder encoder = new GifEncoder();


        // HTextView effects use the measured rate, frameCounter divided by the recording time in
        // seconds; view animations use 10 fps, as in createVideo.
        if (animateTypeName == AnimateType.SCALE.toString() ||
                animateTypeName == AnimateType.EVAPORATE.toString() ||
                animateTypeName == AnimateType.FALL.toString() ||
                animateTypeName == AnimateType.PIXELATE.toString() ||
                animateTypeName == AnimateType.ANVIL.toString() ||
                animateTypeName == AnimateType.SPARKLE.toString() ||
                animateTypeName == AnimateType.LINE.toString() ||
                animateTypeName == AnimateType.TYPER.toString() ||
                animateTypeName == AnimateType.RAINBOW.toString()) {

            float videoDuration = elapsedMillis / 1000f;
            float fps = frameCounter / videoDuration;

            encoder.setRepeat(0);
            encoder.setFrameRate((int) fps);

        } else {

            encoder.setRepeat(0);
            encoder.setFrameRate(10);

        }


        // This check runs after the encoder is configured but before any output entry is created,
        // so an empty frame folder leaves no file behind.
        if (!tempDir.exists() || tempDir.list() == null || tempDir.list().length == 0) {
            videoPath = null;
            return;
        }
        File gifFile = new File(ExportHelper.outputDir, getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".gif");

        OutputStream outputStream = null;

        try {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                String relativeLocation = Environment.DIRECTORY_DCIM + File.separator +
                        getString(R.string.app_name);

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, gifFile.getName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
                contentValues.put(MediaStore.MediaColumns.ALBUM, getString(R.string.app_name));
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);


                Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                outputUri = resolver.insert(collection, contentValues);

                outputStream = resolver.openOutputStream(outputUri);

            } else {
                outputStream = new FileOutputStream(gifFile);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, gifFile.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, gifFile.lastModified());

                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                outputUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", gifFile);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The path is recorded before encoding starts, so ExportTask treats the GIF as produced
        // once this point is reached.
        videoPath = gifFile.getAbsolutePath();
        encoder.start(outputStream);

        try {

            String tempDirPath = tempDir.getAbsolutePath();
            for (int k = 0; k < tempDir.list().length - 1; k++) {
                Bitmap retrievedBitmap = BitmapFactory.decodeFile(tempDirPath + File.separator + k + ".jpg");
                encoder.addFrame(retrievedBitmap);
            }
            // closing encoder
            encoder.finish();
            // Notifies observers of the output URI so gallery apps pick up the finished GIF.
            getContentResolver().notifyChange(outputUri, null);
        } catch (Exception e) {
            Log.e(TAG, "IO", e);
        }
    }


    /**
     * Acts only when this activity is the screen that started billing, because
     * BillingHelper.activeScreen is shared by all screens. A result of OK, or a purchase already
     * seen in onPurchasesUpdated, marks the purchase active and opens the save panel.
     * BillingResultTask receives both response codes and the outcome either way.
     */
    @Override
    public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
        if (!BillingHelper.activeScreen.equals(AnimationActivity.class.getSimpleName())) {
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        new StringBuilder().append("onAcknowledgePurchaseResponse: responseCode:").append(responseCode).append(",debugMessage").append(debugMessage);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || purchaseFound) {
            new BillingHelper.BillingResultTask(this, billingResultCode, responseCode, true).execute();
            BillingHelper.setPurchaseActive(this, true);
            showSavePanel();

        } else {
            new BillingHelper.BillingResultTask(this, billingResultCode, responseCode, false).execute();
        }
    }

    /**
     * Names this activity as the active billing screen, then builds a client that reports purchase
     * updates to onPurchasesUpdated and connects; the connection callbacks take no action.
     */
    public void initBilling() {
        BillingHelper.activeScreen = AnimationActivity.class.getSimpleName();
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public void onImageSaved(Uri outputUri, String path) {
        imageShareStarted = true;
        Intent intent = new Intent(this, ImageShareActivity.class);
        intent.setData(outputUri);
        intent.putExtra("imageUrl", path);
        startActivity(intent);
    }

    /**
     * Draws a view into the shared frameBitmap and returns that same object each time, so each
     * call overwrites the last one's pixels. The size is fixed on the first call; a view not yet
     * measured falls back to the screen width and half its height, for example 1080 x 1170 on a
     * 1080 x 2340 display.
     */
    public Bitmap captureView(View view) {
        if (frameBitmap == null) {
            int width = view.getWidth();
            int height = view.getHeight();
            frameBitmap = Bitmap.createBitmap(width == 0 ? screenSize.x : width, height == 0 ? screenSize.y / 2 : height,
                    Bitmap.Config.ARGB_8888);
        }
        Canvas c = new Canvas(frameBitmap);
        view.draw(c);
        return frameBitmap;
    }


    /**
     * Switches to the effect for a picker drawable id. It clears any rainbow shader and stops both
     * views; each case then sets useViewAnimation, animateTypeName and which text view is visible,
     * either loading an XML animation or setting the HTextView type and resetting its text. An id
     * outside the cases keeps the previous mode. It always ends by restarting the preview timer
     * and playback.
     */
    public void applyAnimation(int id) {
        mainText.getPaint().setShader(null);
        this.animationResId = id;
        wordIndex = 0;
        stopAnimation(animatedText);
        stopAnimation(mainText);
        switch (id) {
            case R.drawable.sequential:
                useViewAnimation = true;
                animateTypeName = AnimateType.SEQUENTIAL_ANIMATION.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sequential);
                break;
            case R.drawable.together:
                useViewAnimation = true;
                animateTypeName = AnimateType.TOGETHER_ANIMATATION.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.together);
                break;
            case R.drawable.decelerate:
                useViewAnimation = true;
                animateTypeName = AnimateType.DECELERATE.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.decelerate);
                break;
            case R.drawable.fade_in:
                useViewAnimation = true;
                animateTypeName = AnimateType.FADE.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                break;
            case R.drawable.fade_out:
                useViewAnimation = true;
                animateTypeName = AnimateType.FADE_OUT.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                break;
            case R.drawable.accelerate:
                animateTypeName = AnimateType.ACCELERATE.toString();
                useViewAnimation = true;
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.accelerate);
                break;
            case R.drawable.zoom_in:
                useViewAnimation = true;
                animateTypeName = AnimateType.ZOOMIN.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                break;
            case R.drawable.scale:
                animateTypeName = AnimateType.SCALE.toString();
                useViewAnimation = false;
                animatedText.setBackgroundColor(Color.TRANSPARENT);
                animatedText.setAnimateType(AnimateType.SCALE);
                animatedText.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.GONE);
                animatedText.reset(animatedText.getText());
                break;
            case R.drawable.evaporate:
                animateTypeName = AnimateType.EVAPORATE.toString();
                useViewAnimation = false;
                animatedText.setBackgroundColor(Color.TRANSPARENT);
                animatedText.setAnimateType(AnimateType.EVAPORATE);
                animatedText.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.GONE);
                animatedText.reset(animatedText.getText());
                break;

            case R.drawable.fall:
                useViewAnimation = false;
                animateTypeName = AnimateType.FALL.toString();
                animatedText.setAnimateType(AnimateType.FALL);
                animatedText.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.GONE);
                animatedText.reset(animatedText.getText());
                break;

            case R.drawable.anvil:
                animateTypeName = AnimateType.ANVIL.toString();
                useViewAnimation = false;
                animatedText.setBackgroundColor(Color.TRANSPARENT);
                animatedText.setAnimateType(AnimateType.ANVIL);
                animatedText.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.GONE);
                animatedText.reset(animatedText.getText());
                break;
            case R.drawable.sparkle_a:
                animateTypeName = AnimateType.SPARKLE.toString();
                useViewAnimation = false;
                animatedText.setBackgroundColor(Color.TRANSPARENT);
                animatedText.setAnimateType(AnimateType.SPARKLE);
                animatedText.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.GONE);
                animatedText.reset(animatedText.getText());
                break;
            case R.drawable.line:
                animateTypeName = AnimateType.LINE.toString();
                useViewAnimation = false;
                animatedText.setBackgroundColor(Color.TRANSPARENT);
                animatedText.setAnimateType(AnimateType.LINE);
                animatedText.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.GONE);
                animatedText.reset(animatedText.getText());
                break;
            case R.drawable.typer:
                animateTypeName = AnimateType.TYPER.toString();
                useViewAnimation = false;
                animatedText.setBackgroundColor(Color.TRANSPARENT);
                animatedText.setAnimateType(AnimateType.TYPER);
                animatedText.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.GONE);
                animatedText.reset(animatedText.getText());
                break;

            case R.drawable.rainbow:
                animateTypeName = AnimateType.RAINBOW.toString();
                useViewAnimation = false;
                animatedText.setBackgroundColor(Color.TRANSPARENT);
                animatedText.setAnimateType(AnimateType.RAINBOW);
                animatedText.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.GONE);
                animatedText.reset(animatedText.getText());
                break;

            case R.drawable.blink:
                animateTypeName = AnimateType.BLINK.toString();
                useViewAnimation = true;
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                // Blink is started here and again by the restartAnimation call at the end of the
                // method.
                mainText.startAnimation(animation);
                break;
            case R.drawable.anticipate_overshoot:
                animateTypeName = AnimateType.ANICIPATE_OVERSHOOT.toString();
                useViewAnimation = true;
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anticipate_overshoot);
                break;
            case R.drawable.anticipate:
                animateTypeName = AnimateType.ANTICIPATE.toString();
                useViewAnimation = true;
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anticipate);
                break;
            case R.drawable.bounce:
                useViewAnimation = true;
                animateTypeName = AnimateType.BOUNCE.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;
            case R.drawable.bounce2:
                animateTypeName = AnimateType.BOUNCE2.toString();
                useViewAnimation = true;
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce2);
                break;
            case R.drawable.cycle:
                animateTypeName = AnimateType.CYCLE.toString();
                useViewAnimation = true;
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cycle);
                break;
            case R.drawable.accelerate_decelerate:
                animateTypeName = AnimateType.ACCELEARATE_DECELERATE.toString();
                useViewAnimation = true;
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.accelerate_decelerate);
                break;
            case R.drawable.flipin:
                useViewAnimation = true;
                animateTypeName = AnimateType.FLIPIN.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_to_middle);
                // Flip-in plays in two halves: when flip_to_middle ends, flip_from_middle is
                // started on mainText to finish the turn.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Animation flipFromMiddle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_from_middle);
                        mainText.startAnimation(flipFromMiddle);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;
            case R.drawable.overshoot:
                useViewAnimation = true;
                animateTypeName = AnimateType.ANICIPATE_OVERSHOOT.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.overshoot);
                break;
            case R.drawable.linear:
                useViewAnimation = true;
                animateTypeName = AnimateType.LINEAR.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.linear);
                break;
            case R.drawable.rotation:
                useViewAnimation = true;
                animateTypeName = AnimateType.ROATATE.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                break;
            case R.drawable.move:
                animateTypeName = AnimateType.MOVE.toString();
                useViewAnimation = true;
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
                break;
            case R.drawable.slide_up:
                useViewAnimation = true;
                animateTypeName = AnimateType.SLIDE_UP.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                break;
            case R.drawable.slide_down:
                animateTypeName = AnimateType.SLIDE_DOWN.toString();
                useViewAnimation = true;
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                break;
            case R.drawable.zoom_out:
                useViewAnimation = true;
                animateTypeName = AnimateType.ZOOM_OUT.toString();
                animatedText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
                break;
        }
        // The preview timer supplies the later words, while restartAnimation shows the first one.
        startTextTimer();
        restartAnimation();
    }


    @Override
    public void onBackgroundSelected() {
        startActivityForResult(new Intent(this, GalleryWithColoredBgActivity.class), 201);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. A read or write error ends the copy
     * without notice, and neither stream is closed here, so the caller must close them.
     */
    public void copyStream(InputStream is, OutputStream os) {
        try {
            final int bufferSize = 1024;
            byte[] bytes = new byte[bufferSize];
            for (; ; ) {
                int count = is.read(bytes, 0, bufferSize);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Replaces any running timer with a frame capture task that runs every 110 ms, and recreates
     * tempDir with its .nomedia marker when it is missing. The capture task ends the recording
     * itself and starts the export.
     */
    public void startRecording() {
        stopTimer();
        if (!tempDir.exists()) {
            tempDir.mkdirs();
            createNoMediaFile();
        }
        startTime = System.currentTimeMillis();
        lastFrameTime = System.currentTimeMillis();
        if (timer != null) {
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new FrameCaptureTask(), 0, 110);
    }

    /**
     * Preview playback: replaces any running timer with a task that advances words without
     * capturing frames.
     */
    public void startTextTimer() {
        stopTimer();
        startTime = System.currentTimeMillis();
        lastFrameTime = System.currentTimeMillis();
        if (timer != null) {
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TextAnimationTask(), 0, 110);
    }


    /**
     * Timer.cancel may be called from inside the timer's own task, which is how both tasks end
     * themselves.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void setColor(int color) {
        if (animateTypeName != AnimateType.RAINBOW.toString()) {
            mainText.setTextColor(color);
            animatedText.setTextColor(color);
            if (animationResId != -1) {
                applyAnimation(animationResId);
            }
        } else {
            Toast.makeText(this, R.string.rainbow_alert, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setOpacity(int alpha) {
        // Opacity arrives as a percentage, so 75 becomes an alpha of 0.75.
        mainText.setAlpha(alpha / 100.0f);
        animatedText.setAlpha(alpha / 100.0f);
        if (animationResId != -1) {
            applyAnimation(animationResId);
        }
    }

    @Override
    public void setSize(int size) {
        // TextView.setTextSize(float) reads the value as scaled pixels; both views get it so
        // switching effects keeps the size.
        mainText.setTextSize(size);
        animatedText.setTextSize(size);
        if (animationResId != -1) {
            applyAnimation(animationResId);
        }
    }

    @Override
    public void setShadow(float radius, float dx, float dy, int shadowColor) {
        // Both views get the same shadow so switching between view and word effects keeps the
        // look.
        mainText.setShadowLayer(radius, dx, dy, shadowColor);
        animatedText.setShadowLayer(radius, dx, dy, shadowColor);
        if (animationResId != -1) {
            applyAnimation(animationResId);
        }
    }

    @Override
    public void onEditSelected() {
        Intent intent = new Intent(AnimationActivity.this, TextEditActivity.class);
        intent.putExtra("content", mainText.getText().toString());
        startActivityForResult(intent, 200);
    }

    @Override
    public void setFont(Typeface typeface) {
        // Both views take the font, and the effect is replayed so the new glyphs are animated.
        mainText.setTypeface(typeface);
        animatedText.setTypeface(typeface);
        if (animationResId != -1) {
            applyAnimation(animationResId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            imageShareStarted = false;
            switch (requestCode) {
                case 200:
                    if (data != null) {
                        String content = data.getStringExtra("content");
                        mainText.setText(content);
                        animatedText.setText(content);
                        // Recomputes the word list so word-by-word effects play the edited text.
                        words = content.split("\\W+");
                        if (animationResId != -1) {
                            applyAnimation(animationResId);
                        }
                    }
                    break;
                case 104:
                    if (data != null) {
                        // A missing type falls back to the monthly subscription id. "rewardvideo"
                        // opens the save panel directly, and any other value starts a Play
                        // purchase flow for that product id.
                        String purchaseType = data.getStringExtra("purcaseType");
                        if (purchaseType == null) {
                            purchaseType = "quotes.subscription.monthly01";
                        }
                        new StringBuilder().append("Got Purchase result :").append(purchaseType);
                        if (purchaseType.equals("rewardvideo")) {
                            showSavePanel();
                        } else {
                            BillingHelper.launchPurchase(billingClient, AnimationActivity.this, purchaseType, this);
                        }
                    }
                    break;
                case 201:
                    if (data != null) {
                        // The result names one of three kinds of background: a colour by index, a
                        // bundled pattern by drawable id, or an image the cropper left in the
                        // shared static.
                        boolean selectFromGallery = data.getBooleanExtra(GalleryConstants.EXTRA_IS_COLOR, false);
                        boolean isImagePattern = data.getBooleanExtra(GalleryConstants.EXTRA_IS_PATTERN, false);
                        if (selectFromGallery) {
                            backgroundIndex = data.getIntExtra(GalleryConstants.EXTRA_SELECTED_ID, -1);
                            // The cropped image is recycled and cleared, so later code that checks
                            // the shared static does not put it back over the colour.
                            if (CropperFragment.croppedBitmap != null) {
                                CropperFragment.croppedBitmap.recycle();
                                CropperFragment.croppedBitmap = null;
                            }
                            Bitmap defaultBackground = loadBitmapResource(R.drawable.bg_01, false);
                            animationView.setImage(defaultBackground, true,
                                    backgroundIndex);
                            animationView.invalidate();
                            if (animationResId != -1) {
                                applyAnimation(animationResId);
                            }
                        } else if (isImagePattern) {

                            // In this branch EXTRA_SELECTED_ID carries a drawable id, with bg_01
                            // as the default, and the pattern is stored in the shared static just
                            // like a cropped image.
                            int bgResId = data.getIntExtra(GalleryConstants.EXTRA_SELECTED_ID, R.drawable.bg_01);
                            if (CropperFragment.croppedBitmap != null) {
                                CropperFragment.croppedBitmap.recycle();
                                CropperFragment.croppedBitmap = null;
                            }
                            CropperFragment.croppedBitmap = loadBitmapResource(bgResId, false);
                            animationView.setImage(CropperFragment.croppedBitmap,
                                    false, backgroundIndex);
                            animationView.invalidate();
                            if (animationResId != -1) {
                                applyAnimation(animationResId);
                            }
                        } else {
                            if (CropperFragment.croppedBitmap != null) {
                                animationView.setImage(CropperFragment.croppedBitmap, false, backgroundIndex);
                                animationView.invalidate();
                                if (animationResId != -1) {
                                    applyAnimation(animationResId);
                                }
                            }
                        }
                    }
                    break;

                case 202:
                    if (CropperFragment.croppedBitmap != null) {
                        animationView.setImage(CropperFragment.croppedBitmap, false, backgroundIndex);
                        animationView.invalidate();
                        if (animationResId != -1) {
                            applyAnimation(animationResId);
                        }
                    }

                    break;
            }
        }
        // Every result, including cancellations and unhandled codes, is also passed on to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Shows an interstitial when one is ready, then leaves the screen as usual.
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
        super.onBackPressed();
    }

    public void onClickDone(View view) {
        // Users with a purchase get the save panel; others see the purchase options, whose result
        // comes back as request code 104.
        if (BillingHelper.isPurchased(this)) {
            showSavePanel();
        } else {
            Intent intent = new Intent(this, InAppPurchaseOptionsActivity.class);
            intent.putExtra(InAppPurchaseOptionsActivity.SAVE_KEY_EXTRA, true);
            startActivityForResult(intent, purchaseRequestCode);
        }
    }

    /**
     * Records a GIF. It replays the effect to reset its state, stops both views and shows a
     * progress dialog that cannot be cancelled. It then swaps the preview timer for the capture
     * timer and restarts from the first word, so the frames begin at the start of the effect.
     */
    public void onClickGIF(View view) {
        applyAnimation(animationResId);
        stopAnimation(animatedText);
        stopAnimation(mainText);
        wordIndex = 0;
        outputType = ExportHelper.OutputType.GIF;
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),
                true, false);
        startRecording();
        restartAnimation();
        savingLayout.setVisibility(View.GONE);
    }

    public void onClickImage(View view) {
        // Saves a still image. With the rainbow effect the shader goes on mainText, because only
        // mainText is shown for this capture. The captured bitmap is handed to WatermarkHelper,
        // which calls onImageSaved when it is done.
        outputType = ExportHelper.OutputType.IMAGE;

        if (animateTypeName == AnimateType.RAINBOW.toString()) {
            mainText.getPaint().setShader(rainbowShader);
        }
        mainText.setVisibility(View.VISIBLE);
        animatedText.setVisibility(View.GONE);

        Bitmap bitmap = captureView(contentLayout);
        new WatermarkHelper(AnimationActivity.this, bitmap, Boolean.FALSE,
                this).execute();
    }

    /**
     * Same as onClickGIF, but it turns on the background watermark for the capture; ExportTask
     * turns it off again.
     */
    public void onClickVideo(View view) {
        applyAnimation(animationResId);
        stopAnimation(animatedText);
        stopAnimation(mainText);
        animationView.setWaterMarkEnable(true);
        animationView.invalidate();
        wordIndex = 0;
        outputType = ExportHelper.OutputType.VIDEO;
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),
                true, false);
        startRecording();
        restartAnimation();
        savingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);
        initViews();

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = getDisplaySize(display);

        // The transaction begun here is committed in setupFragment.
        fragmentTransaction = getFragmentManager().beginTransaction();
        setupFragment();

        tempDir = new File(AppStorage.getInstance(this).tempDirPath);
        deleteRecursive(tempDir);

        // MIRROR tiling reflects the texture at its edges, so text larger than the image still
        // gets a continuous pattern.
        Bitmap rainbowTextureBitmap = BitmapFactory.decodeResource(resources, R.drawable.rainbow_texture);
        rainbowShader = new BitmapShader(rainbowTextureBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

        mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(this);
        }
        initBilling();
    }


    @Override
    protected void onDestroy() {
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Preview pacing on the timer thread. Words advance on the first 110 ms tick at least 800 ms
     * after the previous one, so about every 880 ms; each step posts the current word to the UI
     * thread and advances wordIndex. The task stops once the words run out, and view animations
     * also stop at the 3800 ms cap.
     */
    private class TextAnimationTask extends TimerTask {
        private TextAnimationTask() {
            // Runs on the thread that builds the task, before the timer starts it.
            frameIndex = 0;
        }

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastFrameTime >= 800L) {
                lastFrameTime = System.currentTimeMillis();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wordIndex < words.length) {
                            animatedText.animateText(words[wordIndex]);
                        }
                    }
                });
                // The stop check comes after the post, so the final tick only posts a runnable
                // that does nothing, because the UI runnable checks the bound itself.
                if (wordIndex >= words.length) {
                    stopTimer();
                    return;
                } else {
                    wordIndex++;
                }
            }
            if (useViewAnimation) {
                long elapsedTime = currentTime - startTime;
                // The cap is 7 x 500 + 300 = 3800 ms and ends view animations even when words
                // remain.
                if (elapsedTime >= (7 * 500) + 300) {
                    stopTimer();
                }
            }
        }
    }

    /**
     * Recording version of the preview task: on each 110 ms tick it also captures contentLayout.
     * When the words run out, or a view animation reaches 3800 ms, it stores the elapsed time,
     * stops and starts the export. With 5 words the run ends near 5280 ms with about 48 frames; a
     * view animation ends at the 3850 ms tick with 35 frames.
     */
    private class FrameCaptureTask extends TimerTask {
        private FrameCaptureTask() {
            frameIndex = 0;
            frameCounter = 0;
        }

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastFrameTime >= 800L) {
                lastFrameTime = System.currentTimeMillis();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wordIndex < words.length) {
                            animatedText.animateText(words[wordIndex]);
                        }
                    }
                });
                if (wordIndex >= words.length) {
                    // elapsedMillis is set only when a recording ends, and it fixes the fps the
                    // encoders use.
                    elapsedMillis = (System.currentTimeMillis() - startTime);
                    stopTimer();
                    startExport();
                    return;
                } else {
                    wordIndex++;
                }
            }
            if (useViewAnimation) {
                long elapsedTime = currentTime - startTime;
                if (elapsedTime >= (7 * 500) + 300) {

                    elapsedMillis = (System.currentTimeMillis() - startTime);
                    stopTimer();
                    startExport();
                    return;
                }
            }
            // The ending tick returns before this point, so only ticks that capture are counted.
            captureFrame();
            frameCounter++;
        }

        /**
         * Capture has to run on the UI thread because it draws views; the frame is then saved in
         * the background under the current frameIndex.
         */
        private void captureFrame() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = captureView(contentLayout);
                    if (bitmap != null) {
                        new FrameSaveTask(bitmap).execute(frameIndex);
                        frameIndex++;
                    }
                }
            });
        }
    }

    private long elapsedMillis = 0;

    /**
     * AsyncTask has to be started from the UI thread, so the timer thread posts it there. Because
     * it is posted after the earlier capture runnables, AsyncTask's serial executor queues it
     * behind their save tasks.
     */
    private void startExport() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ExportTask().execute();
            }
        });
    }


    private void showSavePanel() {
        savingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the GIF or MP4 off the UI thread. Back on the UI thread it hides the watermark,
     * dismisses the progress dialog, and then opens the share screen or reports that no frames
     * were made.
     */
    private class ExportTask extends AsyncTask<Bitmap, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Bitmap... params) {
            if (outputType == ExportHelper.OutputType.VIDEO) {
                createVideo();
            } else if (outputType == ExportHelper.OutputType.GIF) {
                createGif();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            animationView.setWaterMarkEnable(false);
            animationView.invalidate();
            // progressDialog was set by the GIF or video click handler before recording started.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            super.onPostExecute(result);
            if (videoPath != null) {
                if (outputType == ExportHelper.OutputType.VIDEO) {
                    shareVideo();
                } else if (outputType == ExportHelper.OutputType.GIF) {
                    shareGif();
                }
            } else {
                Toast.makeText(AnimationActivity.this, R.string.frame_not_created, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Saves one captured frame as <index>.jpg in tempDir, scaled to 480 x 480 and compressed as
     * JPEG at quality 80; the encoders read these names in order starting from 0.
     */
    class FrameSaveTask extends AsyncTask<Integer, Void, Bitmap> {
        private Bitmap bitmap;

        public FrameSaveTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            int k = params[0];

            if (bitmap != null) {

                // Every frame gets the same fixed 480 x 480 size for the encoders, so a capture
                // that is not square is stretched to fit.
                bitmap = Bitmap.createScaledBitmap(bitmap, 480,
                        480, false);

                String fileName = k + ".jpg";
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }

                File saveFile = new File(tempDir, fileName);
                try {
                    // Compresses in memory, then copies the bytes into the file with copyStream;
                    // the file stream is closed here.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    byte[] bitmapdata = bos.toByteArray();

                    InputStream is = new ByteArrayInputStream(bitmapdata);

                    OutputStream save = new FileOutputStream(saveFile);
                    copyStream(is, save);
                    save.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

        }
    }

    /**
     * ViewPropertyAnimator, which stopAnimation cancels, exists from API 11 (Honeycomb).
     */
    public static boolean isViewAnimationSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Stops both kinds of animation on the view and rewinds the shared animation, so the next
     * start begins at its first frame.
     */
    public void stopAnimation(View view) {
        view.clearAnimation();
        if (isViewAnimationSupported()) {
            view.animate().cancel();
        }
        if (animation != null) {
            animation.reset();
        }
    }

    @Override
    public void setGifEffect(int id) {
        // The effect picker's choice goes straight to applyAnimation.
        applyAnimation(id);
    }

    public void onClickCancel(View view) {
        // Goes through onBackPressed so the interstitial check applies to the cancel button too.
        onBackPressed();
    }

    public void onClickSaveCancel(View view) {
        savingLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        billingResultCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        new StringBuilder().append("onPurchasesUpdated: responseCode:").append(billingResultCode).append(",debugMessage").append(debugMessage);
        switch (billingResultCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    BillingHelper.handlePurchases(billingClient, null, this);
                } else {
                    // A non-empty list sets purchaseFound, which the acknowledgement callback
                    // treats as success.
                    if (purchases != null && purchases.size() > 0) {
                        purchaseFound = true;
                    }
                    BillingHelper.handlePurchases(billingClient, purchases, this);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user does not own this item");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Log.i(TAG, "onPurchasesUpdated: The feature is not supported");
                break;
        }
    }
}
