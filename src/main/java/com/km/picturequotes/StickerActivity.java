/*
 * Builds a quote picture: a background image loaded from the launching intent, with text and image
 * stickers layered on top in a StickerView. It can also recolour the background, apply image
 * effects to it and save the result. onCreate reads the intent extras, wires the buttons and
 * panels, and decodes the background on a background thread into sourceBitmap, which every effect
 * is recomputed from. Quote lists and the text editor return through onActivityResult or the
 * TextStyleHub callback, and both paths end in a new sticker. selectedItem decides which sticker
 * shows a border. Saving in emoji or famous-people mode first needs a purchase or reward, which
 * runs through the billing client and its acknowledgement callback before saveImage.
 */
package com.km.picturequotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dexati.ndk.NativeBlurProcess;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.km.inapppurchase.InAppPurchaseOptionsActivity;
import com.km.picturequotes.flicker.PhotoLicenseActivity;
import com.km.picturequotes.quotes_tab.QuotesCategoryListActivity;
import com.km.picturequotes.quotes_tab.QuotesSelectionActivity;
import com.km.picturequotes.util.ColorPickerSeekBar;
import com.km.picturequotes.view.MultiTouchHandler;
import com.km.picturequotes.view.StickerView;
import com.km.textartlibnew.AddTextActivity;
import com.km.textartlibnew.ImageSticker;

import app.pictures.NetworkUtils;
import app.quotes.BitmapUtils;
import app.quotes.Bookmarks;
import app.quotes.LoadingDialog;
import app.quotes.PrefsHelper;
import app.quotes.SaveImageTask;
import quotes.UrlBitmapLoader;
import app.sticker.StickerItem;
import app.talletor.widget.TextState;
import app.talletor.widget.TextStyleHub;

import app.billing.BillingHelper;
import ads.AdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import app.image.WatermarkHelper;

/**
 * Acts as its own listener for sticker actions (empty-area touch, edit, delete), text style
 * changes published by TextStyleHub, and billing purchase updates and acknowledgements.
 */
public class StickerActivity extends AppCompatActivity implements StickerView.OnActionListener, TextStyleHub.StyleListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    private Toolbar toolbar;
    private StickerView stickerView;
    private View colorsPanel, stickerColorsPanel;
    private ColorPickerSeekBar colorPicker;
    private LinearLayout colorCategoriesContainer;
    /**
     * Sticker last reported by onEmptyAreaTouched, or null for none; refreshSelection draws a
     * border only around this object, and clearing it before saving or editing keeps borders out
     * of the rendered bitmap.
     */
    private Object selectedItem;
    private ImageView licenceButton;
    private Uri imageUri;
    private String licenceUrl;
    /**
     * isFpQuotes chooses which quote list the list button opens. isEmojiQuotes switches onCreate
     * to the emoji load path and swaps the effects menu for the backgrounds button. Either flag
     * makes saving require a purchase.
     */
    private boolean isFpQuotes, isEmojiQuotes;
    private boolean isProEnabled;
    /**
     * Unmodified background as decoded by loadImageAsync; every effect starts from this bitmap, so
     * switching effects never compounds them.
     */
    private Bitmap sourceBitmap;
    /**
     * Set by SaveForResultTask.saveBitmap to the stored image's content URI and returned to the
     * calling app as the result data.
     */
    private Uri savedImageUri;
    /**
     * Taken from the launching intent and only passed on to QuotesSelectionActivity in
     * famous-people mode.
     */
    private String quoteUrl;
    private Dialog dialog;
    // 0 = grayscale, 1 = sepia, 2 = original, 3 = blur
    public static int effectMode = 2;
    /**
     * isFromOtherApp comes from the "isIntentFromOtherApp" extra and makes saveImage hand the
     * picture back to the caller instead of saving normally.
     */
    private boolean isFromTalleTor, isFromOtherApp;

    private BillingClient billingClient;
    /**
     * Last response code seen in onPurchasesUpdated; passed along with the acknowledgement code to
     * BillingResultTask.
     */
    private int billingResponseCode;
    /**
     * Set to true once onPurchasesUpdated receives a non-empty purchase list; lets the
     * acknowledgement callback count as success even when its own code is not OK.
     */
    private boolean hasPurchase;

    /**
     * Request codes that onActivityResult branches on; each must stay distinct so that results are
     * routed correctly.
     */
    private final int requestTextImage = 100;
    private final int requestQuotesList = 101;
    private final int requestStickerPick = 102;
    private final int requestQuotesSelection = 103;
    private final int requestPurchase = 104;
    /**
     * Both menus are collapsed first by back and home presses, before any panel is closed.
     */
    private FloatingActionsMenu addQuotesMenu, effectsMenu;
    private FloatingActionButton writeQuotesButton, listQuotesButton, backgroundsButton;
    private FloatingActionButton blackWhiteButton, oldPhotoButton, blurButton, originalButton;


    /**
     * Inflates one tile per icon in Bookmarks.colorCategoryIcons into colorCategoriesContainer,
     * which initColorViews must have set first. Tapping a tile decodes the same icon at its
     * unscaled size, makes it the background and resets the view colour to transparent.
     */
    private void addColorCategories() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < Bookmarks.colorCategoryIcons.length; i++) {
            RelativeLayout categoryView = (RelativeLayout) inflater.inflate(R.layout.layout_color_category, null);
            // The tile's id is its index in the icon array, so the click handler reads
            // view.getId() back to find the matching icon.
            categoryView.setId(i);
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bitmap bitmap = loadResourceBitmap(Bookmarks.colorCategoryIcons[view.getId()], false);
                    stickerView.setBackgroundBitmap(bitmap);
                    stickerView.setColor(Color.TRANSPARENT);
                    stickerView.invalidate();
                }
            });
            ImageView imageView = categoryView.findViewById(R.id.imageViewCategoryIcon);
            imageView.setBackgroundResource(Bookmarks.colorCategoryIcons[i]);
            colorCategoriesContainer.addView(categoryView);
        }
    }


    /**
     * Runs when the text editor publishes a style. A null state is ignored. Otherwise the style's
     * sticker gets the same orange border and edit and close icons that addStickerFromUrl uses,
     * and is added to the view.
     */
    private void configureTextSticker(TextState state) {
        if (state != null) {
            ImageSticker sticker = state.getStyle();
            sticker.setBorderColor(Color.parseColor("#ff6600"));
            sticker.setLeftIcon(BitmapFactory.decodeResource(getResources(), R.drawable.edit));
            sticker.setRightIcon(BitmapFactory.decodeResource(getResources(), R.drawable.close));
            stickerView.addItem(sticker);
            stickerView.invalidate();

        }
    }

    /**
     * Applies the classic sepia matrix to each pixel. For example, grey (100,100,100) becomes
     * (135,120,93), and white gives rr 344 and gg 306, which clamp to 255, and bb 238, so white
     * becomes (255,255,238).
     */
    public static Bitmap toSepia(Bitmap bmpOriginal) {
        int width, height;

        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        Bitmap bmpSepia = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // The whole image is copied into one row-major int array with stride width, so pixel (x,y)
        // sits at index y*width+x.
        int pixels[] = new int[width * height];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                int pixel = pixels[index];
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                int rr = (int) ((0.393 * r) + (0.769 * g) + (0.189 * b));
                int gg = (int) ((0.349 * r) + (0.686 * g) + (0.168 * b));
                int bb = (int) ((0.272 * r) + (0.534 * g) + (0.131 * b));
                int alpha = Color.alpha(pixel);
                // Alpha is copied unchanged. Only the upper bound needs clamping because every
                // coefficient is non-negative, so no channel can drop below 0.
                pixels[index] = Color.argb(alpha, rr > 255 ? 255 : rr, gg > 255 ? 255 : gg, bb > 255 ? 255 : bb);
            }
        }
        bmpSepia.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmpSepia;
    }

    /**
     * Recomputes the background from sourceBitmap on a background thread using the current
     * effectMode, then replaces the view's background and marks the picture unsaved. A
     * LoadingDialog is created here and dismissed when the task finishes.
     */
    private void applyEffect() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        AsyncTask<String, Integer, Bitmap> asyncTask = new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected void onPreExecute() {


            }

            @Override
            protected Bitmap doInBackground(String... params) {
                // Mode 2 and any unknown value return sourceBitmap itself, which is how "original"
                // restores the untouched background.
                switch (effectMode) {
                    case 0:
                        return toGrayscale(sourceBitmap);
                    case 1:
                        return toSepia(sourceBitmap);
                    case 2:
                        return sourceBitmap;
                    case 3:
                        return blurBitmap(sourceBitmap);
                    default:
                        return sourceBitmap;
                }
            }

            @Override
            protected void onPostExecute(Bitmap resultBitmap) {
                // Only a non-null result replaces the background; the dialog is dismissed in both
                // cases.
                if (resultBitmap != null) {
                    stickerView.setSaved(false);
                    stickerView.setBackgroundBitmap(resultBitmap);
                    stickerView.invalidate();
                }
                loadingDialog.dismiss();
                super.onPostExecute(resultBitmap);

            }
        };

        asyncTask.execute();
    }

    /**
     * Decodes a drawable as RGB_565 with dithering, which has no alpha channel. Passing scale
     * false keeps the bitmap's pixel size instead of adjusting it for screen density. Returns null
     * if decoding throws.
     */
    private Bitmap loadResourceBitmap(int resourceId, boolean scale) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inScaled = scale;
            bitmap = BitmapFactory.decodeResource(getResources(), resourceId, options);
        } catch (Exception ex) {

        }
        return bitmap;
    }

    /**
     * Finds the floating menus and buttons and attaches their click handlers. It must run before
     * any code that reads addQuotesMenu, effectsMenu or backgroundsButton.
     */
    private void bindActionButtons() {

        addQuotesMenu = findViewById(R.id.fabActionMenuAddQuotes);
        effectsMenu = findViewById(R.id.floatingActionMenuEffect);

        writeQuotesButton = findViewById(R.id.floatingActBtnWriteQuotes);
        writeQuotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the text editor empty and not in edit mode, so the editor's result becomes
                // a new sticker.
                openTextEditor(null, null, false);
            }
        });

        listQuotesButton = findViewById(R.id.floatingActBtnListOfQuotes);
        listQuotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Normal mode opens the category list. Famous-people mode needs a network
                // connection and opens the selection screen for a fixed category with quoteUrl.
                // Both return under requestQuotesList, whose result is fed to the text editor.
                if (!isFpQuotes) {
                    Intent i = new Intent(StickerActivity.this, QuotesCategoryListActivity.class);
                    i.putExtra("IS_LIST_ITEM_SELECTED", true);
                    i.putExtra("isManageEnable", false);
                    i.putExtra("isFpQuotes", isFpQuotes);
                    startActivityForResult(i, requestQuotesList);

                } else {

                    if (NetworkUtils.isNetworkAvailable(StickerActivity.this)) {
                        Intent i = new Intent(StickerActivity.this, QuotesSelectionActivity.class);
                        i.putExtra("IS_LIST_ITEM_SELECTED", true);
                        i.putExtra("categoryName", "famouspplquot");
                        i.putExtra("isManageEnable", false);
                        i.putExtra("isFpQuotes", isFpQuotes);
                        i.putExtra("quoteUrl", quoteUrl);
                        startActivityForResult(i, requestQuotesList);
                    } else {
                        Toast.makeText(StickerActivity.this, getString(R.string.msg_no_network_connection), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        backgroundsButton = findViewById(R.id.fabActionButtonBackgrounds);
        backgroundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the quote menu, toggles the colours panel and always hides the sticker
                // colour picker, so at most one of the two panels is visible.
                if (addQuotesMenu.isExpanded()) {
                    addQuotesMenu.collapse();
                }
                if (colorsPanel.isShown()) {
                    colorsPanel.setVisibility(View.GONE);
                } else {
                    colorsPanel.setVisibility(View.VISIBLE);
                }
                stickerColorsPanel.setVisibility(View.GONE);
            }
        });


        blackWhiteButton = findViewById(R.id.fabActionBtnBlackWhiteEffect);
        oldPhotoButton = findViewById(R.id.fabActionBtnOldPhotoEffect);
        blurButton = findViewById(R.id.fabActionBtnBlurEffect);
        originalButton = findViewById(R.id.fabActionBtnOriginalEffect);

        blackWhiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each effect button sets effectMode before calling applyEffect, because the
                // background task reads the static field rather than taking a parameter.
                effectMode = 0;
                applyEffect();
            }
        });

        oldPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectMode = 1;
                applyEffect();
            }
        });

        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectMode = 3;
                applyEffect();
            }
        });
        originalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectMode = 2;
                applyEffect();
            }
        });
    }

    /**
     * Binds the colour panels, the licence button and the StickerView. onCreate calls it before
     * addColorCategories and before any image load, because both rely on the views found here.
     */
    private void initColorViews() {
        colorPicker = findViewById(R.id.colorpicker);
        stickerColorsPanel = findViewById(R.id.view_seekbar_colors);
        colorsPanel = findViewById(R.id.view_colors);
        colorCategoriesContainer = findViewById(R.id.containerColors);

        licenceButton = (ImageView) findViewById(R.id.imgShowLicence);
        licenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The licence screen opens only when a licence URL is known; onCreate also hides
                // this button when there is none.
                if (licenceUrl != null) {
                    Intent intent = new Intent(StickerActivity.this, PhotoLicenseActivity.class);
                    intent.putExtra("license", licenceUrl);
                    startActivity(intent);
                }
            }
        });
        stickerView = findViewById(R.id.sticker);

        // Routes the view's empty-area touch, edit and delete events to this activity's
        // StickerView.OnActionListener methods.
        stickerView.setOnActionListener(this);
        colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                // The view colour follows every change of the seek bar, including changes not made
                // by the user, because fromUser is not checked.
                stickerView.setColor(color);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Clears the selection first so that no border appears in the preview. It does nothing unless
     * the view's drawRect exists. The preview goes to the editor through a static field, not the
     * intent, and in edit mode the sticker is handed to TextStyleHub. The editor is started
     * without a request code, so its result arrives through onStyleChanged.
     */
    private void openTextEditor(String text, ImageSticker sticker, boolean isEditMode) {
        selectedItem = null;
        refreshSelection();
        if (stickerView != null && stickerView.drawRect != null) {
            AddTextActivity.previewBitmap = stickerView.getPreviewBitmap();
            Intent textIntent = new Intent(this, AddTextActivity.class);
            textIntent.putExtra("text", text);
            textIntent.putExtra("edit_mode", isEditMode);
            if (isEditMode) {
                TextStyleHub.getInstance().setStyle(sticker);
            }
            startActivity(textIntent);
        }
    }

    /**
     * Shows a spinner while decoding the image at the size limit set by loadScaledBitmap. On
     * success the bitmap becomes sourceBitmap and the background. If the result is null, the
     * activity shows a toast and finishes.
     */
    private void loadImageAsync(Uri imageUri) {
        AsyncTask<Uri, Integer, Bitmap> asyncTask = new AsyncTask<Uri, Integer, Bitmap>() {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(StickerActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.msg_loading));
                progressDialog.show();
            }

            @Override
            protected Bitmap doInBackground(Uri... imagesUrl) {
                return loadScaledBitmap(imagesUrl[0]);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                progressDialog.dismiss();
                if (result != null) {
                    sourceBitmap = result;
                    if (isEmojiQuotes) {
                        stickerView.setColor(Color.GREEN);
                    }
                    stickerView.setBackgroundBitmap(sourceBitmap);
                    stickerView.invalidate();
                } else {
                    Toast.makeText(StickerActivity.this, getString(R.string.msg_unable_to_load_image), Toast.LENGTH_LONG).show();
                    finish();
                }

            }
        };

        asyncTask.execute(imageUri);
    }

    /**
     * Emoji path: decodes the image off the main thread and adds it as a selected sticker scaled
     * by 2.2. The background itself is set by the layout listener in onCreate. An exception during
     * decoding becomes a null result, which shows a toast and finishes the activity.
     */
    private void loadEmojiAsync(Uri imageUri) {
        AsyncTask<Uri, Integer, Bitmap> asyncTask = new AsyncTask<Uri, Integer, Bitmap>() {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(StickerActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.msg_loading));
                progressDialog.show();
            }

            @Override
            protected Bitmap doInBackground(Uri... imagesUrl) {
                try {
                    return loadScaledBitmap(imagesUrl[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                progressDialog.dismiss();
                if (result != null) {

                    if (isEmojiQuotes) {
                        stickerView.setColor(Color.BLUE);
                        // Hides the border of the current top StickerItem so that only the new
                        // sticker looks selected.
                        if (stickerView.getImages().size() > 0 && stickerView.getImages().get(stickerView.getImages().size() - 1) instanceof StickerItem) {
                            final StickerItem stickerItem = (StickerItem) stickerView.getImages().get(stickerView.getImages().size() - 1);
                            stickerItem.setBorderVisible(false);
                            stickerView.invalidate();

                        }
                        StickerItem stickerItem = new StickerItem(result, getResources());
                        stickerItem.setClipToBounds(false);
                        stickerItem.setSelected(true);
                        stickerItem.setScaleX(2.2f);
                        stickerItem.setScaleY(2.2f);

                        stickerView.addItem(stickerItem);
                        // Places the sticker around one third of the width and half the height.
                        // For example, in a 900x1200 view with an 80x100 bitmap, x=300 and y=600,
                        // giving the rect (260,500)-(340,700): as wide as the bitmap and twice as
                        // tall.
                        int x = stickerView.getWidth() / 3;
                        int y = stickerView.getHeight() / 2;
                        RectF rect = new RectF(x - 0.5f * result.getWidth(), y
                                - 1.0f * result.getHeight(), x + 0.5f
                                * result.getWidth(), y + 1.0f
                                * result.getHeight());

                        stickerView.updateLastItem(StickerActivity.this,rect);
                        stickerView.invalidate();
                    }
                    stickerView.invalidate();
                } else {
                    Toast.makeText(StickerActivity.this, getString(R.string.msg_unable_to_load_image), Toast.LENGTH_LONG).show();
                    finish();
                }

            }
        };

        asyncTask.execute(imageUri);
    }


    /**
     * Limits decoding to one third of the screen in each dimension; for example, a 1080x1920
     * screen passes 360x640 to BitmapUtils.decodeSampledBitmap.
     */
    private Bitmap loadScaledBitmap(Uri uri) {
        int maxWidth = getResources().getDisplayMetrics().widthPixels / 3;
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 3;
        return BitmapUtils.decodeSampledBitmap(getBaseContext(), uri, maxWidth, maxHeight);
    }

    /**
     * Drops the selection and refreshes before capturing the texture, so that borders are not
     * saved. A caller from another app gets the image back through SaveForResultTask, which
     * finishes the activity. Otherwise the view is marked saved and SaveImageTask stores the
     * image.
     */
    private void saveImage() {

        if (selectedItem != null) {
            selectedItem = null;
        }
        refreshSelection();
        if (isFromOtherApp) {
            new SaveForResultTask(this, stickerView.getTextureBitmap()).execute();
        } else {
            stickerView.setSaved(true);

            new SaveImageTask(this, stickerView.getTextureBitmap()).execute();
        }
    }

    /**
     * Loads a rendered quote image from a URL, bounded to one third of the screen, and adds it as
     * a bordered sticker with orange stroke and edit and close icons. If the bitmap is null,
     * nothing is added.
     */
    private void addStickerFromUrl(String textImageUrl) {
        int maxWidth = getResources().getDisplayMetrics().widthPixels / 3;
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 3;
        Bitmap bitmap = UrlBitmapLoader.loadSizedBitmap(getBaseContext(), maxWidth, maxHeight, false, null, textImageUrl);

        if (bitmap == null) return;

        // The previous top StickerItem loses its border so that only the new sticker shows one.
        if (stickerView.getImages().size() > 0 && stickerView.getImages().get(stickerView.getImages().size() - 1) instanceof StickerItem) {
            final StickerItem stickerItem = (StickerItem) stickerView.getImages().get(stickerView.getImages().size() - 1);
            stickerItem.setBorderVisible(false);
            stickerView.invalidate();

        }
        StickerItem stickerItem = new StickerItem(bitmap, getResources());
        stickerItem.setClipToBounds(false);
        stickerItem.setSelected(false);
        stickerView.addItem(stickerItem);
        // Centres the rect on the view. For example, a 300x200 bitmap in a 1000x1600 view gives
        // x=500 and y=800, so the rect is (350,600)-(650,1000). Halving uses integer division, so
        // a 301-wide bitmap contributes 150 on each side.
        int x = stickerView.getWidth() / 2;
        int y = stickerView.getHeight() / 2;
        RectF rect = new RectF(x - bitmap.getWidth() / 2, y
                - bitmap.getHeight(), x + bitmap.getWidth() / 2, y
                + bitmap.getHeight());
        stickerItem.setBorderVisible(true);
        stickerItem.setScaleX(1.0f);
        stickerItem.setScaleY(1.0f);

        stickerItem.setStrokeColor(Color.parseColor("#ff6600"));

        stickerItem.setLeftIcon(BitmapFactory.decodeResource(getResources(), R.drawable.edit));
        stickerItem.setRightIcon(BitmapFactory.decodeResource(getResources(), R.drawable.close));
        stickerView.updateLastItem(this,rect);
        stickerView.invalidate();
    }

    /**
     * Draws the original onto a new ARGB_8888 canvas through a colour filter with saturation 0,
     * which removes colour while keeping brightness and alpha.
     */
    private Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Ignored unless BillingHelper.activeScreen names this class, which initBilling sets, so
     * acknowledgements meant for another screen do nothing here. Success, meaning an OK code or an
     * earlier non-empty purchase list, reports the result, marks the purchase active and saves the
     * picture.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (!BillingHelper.activeScreen.equals(StickerActivity.class.getSimpleName())) {
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        StringBuilder processedMessage = new StringBuilder();
        processedMessage.append("onAcknowledgePurchaseResponse: responseCode:").append(responseCode).append(",debugMessage").append(debugMessage);

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || hasPurchase) {
            new BillingHelper.BillingResultTask(this, billingResponseCode, responseCode, true).execute();
            BillingHelper.setPurchaseActive(this, true);
            saveImage();
        } else {
            new BillingHelper.BillingResultTask(this, billingResponseCode, responseCode, false).execute();
        }
    }

    /**
     * Stores whatever the view reports as selected, which may be null, collapses the quote menu
     * and redraws the borders to match.
     */
    @Override
    public void onEmptyAreaTouched(Object selectedObject, MultiTouchHandler.TouchPoint point) {
        selectedItem = selectedObject;
        if (addQuotesMenu.isExpanded()) {
            addQuotesMenu.collapse();
        }
        refreshSelection();

    }

    /**
     * Hides the border of every StickerItem and ImageSticker in the view, then shows it only on
     * selectedItem. When selectedItem is null, every border stays hidden. Items of other types are
     * not touched.
     */
    public void refreshSelection() {
        if (selectedItem != null) {
            for (int i = 0; i < stickerView.getImages().size(); i++) {
                if (stickerView.getImages().get(i) instanceof StickerItem) {
                    final StickerItem stickerItem = (StickerItem) stickerView.getImages().get(i);
                    stickerItem.setBorderVisible(false);
                    stickerView.invalidate();

                } else if (stickerView.getImages().get(i) instanceof ImageSticker) {
                    ImageSticker imageSticker = (ImageSticker) stickerView.getImages().get(i);
                    imageSticker.setShowBorder(false);
                    stickerView.invalidate();
                }
            }

            if (selectedItem instanceof StickerItem) {
                final StickerItem stickerItem = (StickerItem) selectedItem;
                stickerItem.setBorderVisible(true);
                stickerView.invalidate();

            } else if (selectedItem instanceof ImageSticker) {
                ImageSticker imageSticker = (ImageSticker) selectedItem;
                imageSticker.setShowBorder(true);
                stickerView.invalidate();
            }
        } else {
            for (int i = 0; i < stickerView.getImages().size(); i++) {
                if (stickerView.getImages().get(i) instanceof StickerItem) {
                    final StickerItem stickerItem = (StickerItem) stickerView.getImages().get(i);
                    stickerItem.setBorderVisible(false);
                    stickerView.invalidate();

                } else if (stickerView.getImages().get(i) instanceof ImageSticker) {
                    ImageSticker imageSticker = (ImageSticker) stickerView.getImages().get(i);
                    imageSticker.setShowBorder(false);
                    stickerView.invalidate();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Text image result: marks the picture unsaved and adds the returned image as a sticker.
        // The dialog is dismissed only when the result did not come from a list.
        if (requestCode == requestTextImage) {
            // make sure the request was successful
            if (resultCode == RESULT_OK && data != null) {
                stickerView.setSaved(false);
                String textImageUrl = data.getStringExtra("textimgurl");
                boolean isListItemSelected = data.getBooleanExtra("IS_LIST_ITEM_SELECTED", false);
                if (!isListItemSelected) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                if (textImageUrl != null) {
                    addStickerFromUrl(textImageUrl);
                }
            } else if (resultCode == RESULT_CANCELED && data != null) {
                // On a cancel that came from a list, isFpQuotes is read again from the launching
                // intent, and the category list reopens only outside famous-people mode.
                boolean isListItemSelected = data.getBooleanExtra("IS_LIST_ITEM_SELECTED", false);
                isFpQuotes = getIntent().getBooleanExtra("isFPQuotes", false);

                if (isListItemSelected && !isFpQuotes) {
                    Intent i = new Intent(this, QuotesCategoryListActivity.class);
                    i.putExtra("isManageEnable", false);
                    i.putExtra("IS_LIST_ITEM_SELECTED", true);
                    i.putExtra("isFPQuotes", isFpQuotes);
                    i.putExtra("isFromTalleTorScreen", isFromTalleTor);
                    startActivityForResult(i, requestQuotesList);

                }
            }
        } else if (requestCode == requestQuotesList) {
            // make sure the request was successful
            if (resultCode == RESULT_OK && data != null) {
                stickerView.setSaved(false);
                Bundle b = data.getExtras();
                String quotes = b.getString("quotes");
                openTextEditor(quotes, null, false);
            }
        } else if (requestCode == requestStickerPick) {
            // Any returned data restarts this activity with the new image path and licence, then
            // finishes the current one. The licence from before is kept if none is returned.
            // Without data, only RESULT_CANCELED is set for this activity's own caller.
            if (data != null) {
                stickerView.setSaved(false);
                String imageUrl = data.getStringExtra("path");
                if (data.getStringExtra("licence") != null) {
                    licenceUrl = data.getStringExtra("licence");
                }
                Intent i = new Intent();
                i.setClass(this, StickerActivity.class);
                i.putExtra("url", imageUrl);
                i.putExtra("licence", licenceUrl);
                startActivity(i);
                finish();
            } else {
                setResult(RESULT_CANCELED);
            }
        } else if (requestCode == requestQuotesSelection) {
            // make sure the request was successful
            if (resultCode == RESULT_OK && data != null) {
                stickerView.setSaved(false);
                String textImageUrl = data.getStringExtra("textimgurl");
                boolean isListItemSelected = data.getBooleanExtra("IS_LIST_ITEM_SELECTED", false);
                if (!isListItemSelected) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                if (textImageUrl != null) {
                    addStickerFromUrl(textImageUrl);
                }


            } else if (resultCode == RESULT_CANCELED && data != null) {
                boolean isListItemSelected = data.getBooleanExtra("IS_LIST_ITEM_SELECTED", false);
                if (isListItemSelected) {
                    Intent i = new Intent(this, QuotesCategoryListActivity.class);
                    i.putExtra("isManageEnable", false);
                    i.putExtra("IS_LIST_ITEM_SELECTED", true);
                    startActivityForResult(i, requestQuotesList);
                }
            }
        }


        // Purchase options result: a missing type falls back to the monthly subscription id.
        // "rewardvideo" saves at once. Any other type starts the billing flow, whose outcome
        // arrives in onPurchasesUpdated and then in the acknowledgement callback.
        if (resultCode == RESULT_OK && requestCode == requestPurchase && data != null) {
            String purchaseType = data.getStringExtra("purcaseType");
            if (purchaseType == null) {
                purchaseType = "quotes.subscription.monthly01";
            }

            StringBuilder processedMessage = new StringBuilder();
            processedMessage.append("Got Purchase result :").append(purchaseType);

            if (purchaseType.equals("rewardvideo")) {
                saveImage();
            } else {
                BillingHelper.launchPurchase(billingClient, this, purchaseType, this);
            }

        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Closes the open UI element with the highest priority: quote menu, effects menu, dialog,
        // colours panel, then the sticker colour panel. Only when none is open does it show a
        // ready interstitial and leave.
        if (addQuotesMenu.isExpanded()) {
            addQuotesMenu.collapse();
        } else if (effectsMenu.isExpanded()) {
            effectsMenu.collapse();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (colorsPanel.isShown()) {
            colorsPanel.setVisibility(View.GONE);
        } else if (stickerColorsPanel.isShown()) {
            stickerColorsPanel.setVisibility(View.GONE);
        } else {
            if (AdHelper.isInterstitialReady(getApplication())) {
                AdHelper.showInterstitial(StickerActivity.this);
            }

            super.onBackPressed();
        }

    }

    /**
     * Returns from the sticker colour picker to the colours panel.
     */
    public void onClickBackColor(View v) {
        stickerColorsPanel.setVisibility(View.GONE);
        colorsPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Switches from the colours panel to the sticker colour picker.
     */
    public void onColorPickerClick(View v) {
        stickerColorsPanel.setVisibility(View.VISIBLE);
        colorsPanel.setVisibility(View.GONE);
    }

    /**
     * Closes both colour panels.
     */
    public void onColorPickerClickDone(View v) {
        stickerColorsPanel.setVisibility(View.GONE);
        colorsPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(getString(R.string.title_add_quotes));
        // Registers for style changes so that text finished in AddTextActivity comes back here;
        // onDestroy removes the registration.
        TextStyleHub.getInstance().addListener(this);
        // Buttons, colour views and colour tiles are set up before the intent is read, because the
        // code below uses backgroundsButton, effectsMenu, licenceButton and stickerView.
        bindActionButtons();
        initColorViews();
        addColorCategories();

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A "url" extra, read as a file path, takes precedence over the intent's data URI.
                // Any exception in this block shows a toast, finishes the activity and returns
                // before billing and ads start.
                imageUri = intent.getStringExtra("url") != null ? Uri.fromFile(new File(intent.getStringExtra("url"))) : intent.getData();
                licenceUrl = intent.getStringExtra("licence");
                isFpQuotes = intent.getBooleanExtra("isFPQuotes", false);
                isEmojiQuotes = intent.getBooleanExtra("isEmojiQuotes", false);
                isFromOtherApp = intent.getBooleanExtra("isIntentFromOtherApp", false);
                isProEnabled = intent.getBooleanExtra("isProEnable", false);

                if (licenceUrl != null) {
                    licenceButton.setVisibility(View.VISIBLE);
                } else {
                    licenceButton.setVisibility(View.GONE);
                }

                quoteUrl = intent.getStringExtra("quoteUrl");

                // In emoji mode, the fixed background is applied only after the first layout pass.
                // The listener removes itself first so that it runs once. Meanwhile, the emoji
                // image loads in parallel.
                if (isEmojiQuotes) {
                    stickerView
                            .getViewTreeObserver()
                            .addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {

                                        public void onGlobalLayout() {
                                            // Ensure we call this only once
                                            stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                            Bitmap background = loadResourceBitmap(R.drawable.emojibackground1, false);
                                            stickerView.setBackgroundBitmap(background);
                                            stickerView.setIsemoji(true);
                                            stickerView.invalidate();
                                        }
                                    });
                    loadEmojiAsync(imageUri);
                } else {
                    loadImageAsync(imageUri);
                }

                // Emoji mode offers background choices instead of photo effects; normal mode does
                // the reverse.
                if (isEmojiQuotes) {
                    effectsMenu.setVisibility(View.GONE);
                    backgroundsButton.setVisibility(View.VISIBLE);
                } else {
                    effectsMenu.setVisibility(View.VISIBLE);
                    backgroundsButton.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                Toast.makeText(this, getString(R.string.msg_unable_to_load_photo), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        initBilling();

        if (AdHelper.isInterstitialReady(getApplication())) {
            AdHelper.showInterstitial(StickerActivity.this);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_quote_maker, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Undoes the listener registration from onCreate. In emoji mode it also stores white as
        // the colour in PrefsHelper, then releases the view's background.
        TextStyleHub.getInstance().removeListener(this);
        if (isEmojiQuotes) {
            PrefsHelper.setColor(this, Color.WHITE);
        }
        stickerView.recycleBackground();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Saving requires a purchase only in emoji or famous-people mode and only when nothing is
        // purchased. The purchase options screen returns under requestPurchase. The method returns
        // false in all cases.
        if (id == R.id.action_save) {
            if (!BillingHelper.isPurchased(this) && (isEmojiQuotes || isFpQuotes)) {

                Intent intent = new Intent(this, InAppPurchaseOptionsActivity.class);
                intent.putExtra(InAppPurchaseOptionsActivity.SAVE_KEY_EXTRA, true);
                startActivityForResult(intent, requestPurchase);

            } else {

                saveImage();
            }


            return false;
        } else if (id == android.R.id.home) {
            // Home follows the back-press order but does not check the dialog or the sticker
            // colour panel before leaving.
            if (addQuotesMenu.isExpanded()) {
                addQuotesMenu.collapse();
            } else if (effectsMenu.isExpanded()) {
                effectsMenu.collapse();
            } else if (colorsPanel.isShown()) {
                colorsPanel.setVisibility(View.GONE);
            } else {
                if (AdHelper.isInterstitialReady(getApplication())) {
                    AdHelper.showInterstitial(StickerActivity.this);
                }
                super.onBackPressed();
            }
        }


        return false;
    }

    @Override
    public void onItemEdit(Object object, boolean confirmed) {
        // Only confirmed edits of an ImageSticker reopen the text editor in edit mode with that
        // sticker's text; other item types are ignored.
        if (confirmed && object instanceof ImageSticker) {
            ImageSticker imageSticker = (ImageSticker) object;
            openTextEditor(imageSticker.getText(), imageSticker, true);
        }

    }

    /**
     * Claims BillingHelper.activeScreen so that acknowledgements reach this activity. It then
     * builds a client with pending purchases enabled and this activity as its purchase listener,
     * and starts the connection with empty setup and disconnect callbacks.
     */
    public void initBilling() {
        BillingHelper.activeScreen = StickerActivity.class.getSimpleName();

        Context context = this;
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null result is logged and ignored, so billingResponseCode keeps its previous value.
        if (billingResult == null) {
            Log.wtf("KM", "onPurchasesUpdated: null BillingResult");
            return;
        }

        billingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        StringBuilder processedMessage = new StringBuilder();
        processedMessage.append("onPurchasesUpdated: responseCode:").append(billingResponseCode).append(",debugMessage").append(debugMessage);

        switch (billingResponseCode) {
            case BillingClient.BillingResponseCode.OK:
                // On OK, the purchases, or null, go to BillingHelper.handlePurchases; a non-empty
                // list also sets hasPurchase. Every other listed code is only logged, and codes
                // not listed fall through without any action.
                if (purchases == null) {
                    BillingHelper.handlePurchases(billingClient, null, this);
                } else {
                    if (purchases.size() > 0) {
                        hasPurchase = true;
                    }
                    BillingHelper.handlePurchases(billingClient, purchases, this);
                }
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("KM", "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("KM", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Log.i("KM", "onPurchasesUpdated: The feature is not supported");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user does not own this item");
                break;
        }
    }

    @Override
    public void onItemDelete(final Object object, boolean confirmed) {
        // For a confirmed, non-null item, shows a one-option dialog; choosing that option (index
        // 0) removes the item from the view.
        if (confirmed) {
            final String[] items = new String[]{getString(R.string.option_delete)};
            if (object != null) {
                final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {
                            stickerView.removeItem(object);
                            stickerView.invalidate();
                        }

                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            }

        }

    }


    /**
     * Used by applyEffect for mode 3 on its background thread; the blur of sourceBitmap is
     * computed by the native NativeBlurProcess.
     */
    private Bitmap blurBitmap(Bitmap bitmap) {
        return NativeBlurProcess.blur(sourceBitmap, 20);
    }

    @Override
    public void onStyleChanged(TextState state) {
        // Called by TextStyleHub when the editor publishes a style; configureTextSticker turns it
        // into a sticker on the canvas.
        configureTextSticker(state);
    }

    /**
     * Inner task that saves the canvas and hands the image back to the calling app. As an inner
     * class it can reach stickerView, savedImageUri, setResult and finish. onPreExecute creates
     * the dialog, doInBackground writes the file, and onPostExecute reports the outcome and
     * finishes the activity on success.
     */
    class SaveForResultTask extends AsyncTask<Void, Void, Void> {
        private Activity activity;
        private Bitmap bitmap;
        private int bitmapWidth, bitmapHeight;
        private boolean saved;
        LoadingDialog loadingDialog;

        public SaveForResultTask(Activity activity, Bitmap bitmap) {
            this.activity = activity;
            // The size is captured when the task is built. A zero width or height skips saving,
            // which leaves saved false and leads to the failure toast.
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
            this.bitmap = bitmap;
        }

        /**
         * Adds a large watermark for tier1 users without a purchase when watermarking is enabled.
         * From Android Q it inserts a MediaStore row under DCIM and the app name and writes
         * through the content resolver. Before Q it writes the file into getSaveDirectory,
         * registers it in MediaStore and takes a FileProvider URI. Any exception returns false.
         */
        private boolean saveBitmap(Bitmap bitmap) {
            File dir = getSaveDirectory();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is the app name followed by the current milliseconds, for example
            // "<app>1700000000000.jpg". On Q and later, only this name is used, as the display
            // name.
            String fileName = activity.getString(R.string.app_name) + System.currentTimeMillis() + ".jpg";
            File file = new File(dir, fileName);

            try {
                FileOutputStream fOut;
                OutputStream outputStream;
                if (PrefsHelper.getTier(activity).equals("tier1") && !BillingHelper.isPurchased(activity)) {
                    if (PrefsHelper.isWatermarkEnabled(activity)) {
                        bitmap = WatermarkHelper.addLargeWatermark(activity, bitmap);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = activity.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    contentValues.put(MediaStore.MediaColumns.ALBUM, activity.getString(R.string.app_name));
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + activity.getString(R.string.app_name));

                    savedImageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

                    outputStream = resolver.openOutputStream(savedImageUri);
                } else {

                    fOut = new FileOutputStream(file);
                    ContentValues image = new ContentValues();
                    image.put(MediaStore.Images.Media.DATA, file.getPath());
                    // The timestamp comes from the file's modification time just after the stream
                    // created it, before any image data is written.
                    long timestamp = file.lastModified();
                    image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

                    savedImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
                    outputStream = fOut;
                }

                // JPEG at quality 100; the stream is flushed and closed before the change
                // notification is sent, so observers see a complete file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                activity.getContentResolver().notifyChange(savedImageUri, null);
                return true;
            } catch (Exception ex) {

            }
            return false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (bitmapWidth != 0 && bitmapHeight != 0) {
                saved = saveBitmap(bitmap);
            }
            return null;
        }

        /**
         * Prefers DCIM/Camera. Otherwise it picks the DCIM subfolder with the most entries,
         * skipping ".thumbnails" and one other named folder, compared case-insensitively. Because
         * the comparison is strict and starts from 0, empty folders are never chosen and ties keep
         * the first folder found. For example, A with 5, B with 12 and .thumbnails with 40 give B.
         * If nothing qualifies, the Pictures folder is used.
         */
        public File getSaveDirectory() {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

            File cameraDir = new File(dir, "Camera");
            if (cameraDir.exists() && cameraDir.isDirectory()) {
                return cameraDir;
            }
            File targetDirectory = null;
            int max = 0;
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        if (file.listFiles().length > max) {
                            if (!file.getName().equalsIgnoreCase(".thumbnails") && !file.getName().equalsIgnoreCase("Facebook")) {
                                max = file.listFiles().length;
                                targetDirectory = file;
                            }
                        }
                    }
                }
            }

            if (targetDirectory != null) {
                return targetDirectory;
            }
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            return dir;
        }

        @Override
        protected void onPostExecute(Void v) {
            // On success, marks the view saved, returns the saved URI with RESULT_OK and finishes.
            // On failure it only shows a toast, and the activity stays open.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (saved) {
                stickerView.setSaved(true);
                Toast.makeText(activity, R.string.photo_saved_to_gallery, Toast.LENGTH_SHORT).show();
                Intent result = new Intent();
                result.setData(savedImageUri);
                setResult(Activity.RESULT_OK, result);
                StickerActivity.this.finish();
            } else {
                Toast.makeText(activity, R.string.saving_failed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created before the background work starts, so doInBackground and
            // onPostExecute can rely on it having been set.
            loadingDialog = new LoadingDialog(activity);
            super.onPreExecute();
        }
    }

}
