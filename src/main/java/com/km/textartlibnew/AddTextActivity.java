/*
 * Lets the user style a single text sticker drawn over a background bitmap, then hands the styled
 * result back to whoever listens on TextStyleHub. The background comes from the static
 * previewBitmap. After the first layout pass, the sticker is built from the laid-out text view, or
 * in edit mode taken from TextStyleHub, and the properties fragment is attached. The fragment
 * calls back through PropertiesListener, and each setter copies the change onto the local
 * textPaint, the sticker's paint and the text view and its paint, then redraws. Done packs paint,
 * trimmed text, curving angle and sticker into a TextState, and only outside edit mode notifies
 * TextStyleHub listeners.
 */
package com.km.textartlibnew;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.TextEditActivity;

import app.talletor.widget.StringIds;
import app.talletor.widget.TextState;
import app.talletor.widget.TextStyleHub;
import sticker.FontLoader;

/**
 * Activity hiển thị preview text art, cho phép chỉnh sửa style và lưu lại.
 */
public class AddTextActivity extends AppCompatActivity
        implements TalleTorPropertiesFragment.PropertiesListener {

    /**
     * Shared through the class rather than the intent; read once on the first layout pass and
     * recycled in onDestroy unless the activity is only being recreated for a configuration
     * change.
     */
    public static Bitmap previewBitmap;

    /**
     * In edit mode this is reassigned to the view of the sticker from TextStyleHub, so every later
     * setter and onClickDone act on that view instead of the one inflated from the layout.
     */
    private TalleTorView textView;

    private StickerViewAddText stickerView;

    private Toolbar toolbar;

    /**
     * Local paint kept in step with every style change; onClickDone stores this paint object in
     * the TextState.
     */
    private TextPaint textPaint;

    /**
     * Read from the "edit_mode" extra in onCreate before initViews, so the layout callback sees
     * it; it decides between building a new sticker and reusing the stored one, and whether Done
     * notifies listeners.
     */
    private boolean editMode;

    /**
     * Colour used by the shadow presets; stays green until setShadowColor changes it.
     */
    private int shadowColor = Color.GREEN;
    /**
     * Null until the first layout callback runs; every setter dereferences it, and the properties
     * fragment is only added after it has been assigned there.
     */
    private ImageSticker talleTorItem;

    private TalleTorPropertiesFragment styleFragment;

    /**
     * Last preset index from setStyle, 0 until then; setShadowColor replays it so only the colour
     * changes while blur and offsets stay.
     */
    private int shadowType;
    /**
     * Kept only so onClickDone can copy the angle into the TextState.
     */
    private int curvingAngle;

    private FragmentTransaction fragmentTransaction;

    /**
     * The fragment is seeded with the current text and, in edit mode, with the sticker's alpha,
     * shadow values, curving angle and paint, so its controls open on the existing style. The
     * transaction created in onCreate is committed here, and a transaction can be committed only
     * once; this runs a single time because the layout listener removes itself first.
     */
    private void showStyleFragment() {
        styleFragment = new TalleTorPropertiesFragment();
        styleFragment.setCurrentText(talleTorItem.getText());
        if (talleTorItem != null && editMode) {
            styleFragment.setProperties(talleTorItem.getAlpha(),
                    talleTorItem.getShadowRadius(),
                    talleTorItem.getShadowDx(),
                    talleTorItem.getShadowDy(),
                    talleTorItem.getShadowColor(),
                    talleTorItem.getCurvingAngle(),
                    talleTorItem.getTextPaint());
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditMode", editMode);
        styleFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.layout_fragment_container, styleFragment);
        fragmentTransaction.commit();
    }

    /**
     * Styles the paint and the text view with the same colour, font and size so measuring and
     * drawing agree, then defers sticker creation to the first global layout, because view widths
     * and heights are still zero before layout and createTextItem sizes and centres the sticker
     * from them.
     */
    private void initViews() {
        textView = (TalleTorView) findViewById(R.id.text_view_entered_text);
        stickerView = (StickerViewAddText) findViewById(R.id.sticker_view_add_text);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setColor(getResources().getColor(R.color.colorAccent));
        textPaint.setAntiAlias(true);

        Typeface typeface = FontLoader.loadTypeface(this, "fonts/AlexBrush-Regular.ttf");
        textPaint.setTypeface(typeface);
        // TextView.getTextSize returns pixels, which is the unit Paint.setTextSize takes.
        textPaint.setTextSize(textView.getTextSize());
        textView.setTypeface(typeface);
        textView.getPaint().setTypeface(typeface);
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
        textView.getPaint().setColor(getResources().getColor(R.color.colorAccent));
        stickerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed before anything else so the work runs only on the first layout;
                        // later relayouts would otherwise add another sticker and another
                        // fragment.
                        stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        stickerView.setBackgroundBitmap(previewBitmap);
                        String text = null;
                        if (getIntent() != null && getIntent().getExtras() != null) {
                            text = getIntent().getExtras().getString("text");
                        }
                        // A missing extra and an empty string both fall back to the string
                        // resource.
                        if (TextUtils.isEmpty(text)) {
                            text = getString(StringIds.txt_dexati);
                        }
                        // The text is set on the inflated view before the edit-mode branch can
                        // replace textView, so in edit mode it lands on the layout's view, not on
                        // the stored sticker's view.
                        textView.setText(text);

                        if (!editMode) {
                            createTextItem(text);
                        } else {
                            talleTorItem = TextStyleHub.getInstance().getStyle();
                            textView = talleTorItem.getView();
                            stickerView.addItem(talleTorItem);
                            stickerView.invalidate();
                        }
                        showStyleFragment();
                    }
                });
    }

    /**
     * Wraps the text view, at its laid-out size, in a new ImageSticker and centres it in the
     * sticker view. For example, a 1080x1500 sticker view and a 600x200 text view give position
     * (1080/2 - 300, 1500/2 - 100) = (240, 650).
     */
    private void createTextItem(String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // The sticker takes the text view's size as it stands.
        int width = textView.getWidth();
        int height = textView.getHeight();

        talleTorItem = new ImageSticker(width, height, textView, getResources());
        talleTorItem.setText(text);
        stickerView.addItem(talleTorItem);
        int[] position = {stickerView.getWidth() / 2 - width / 2,
                stickerView.getHeight() / 2 - height / 2};
        stickerView.placeSticker(this, position);
        stickerView.invalidate();
    }

    /**
     * setContentView must come before any findViewById, and editMode must be read before initViews
     * registers the layout callback that branches on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editMode = getIntent().getBooleanExtra("edit_mode", false);
        setContentView(R.layout.activity_add_text_screen);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // This transaction object is created once in onCreate and committed in showStyleFragment.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        initViews();
    }

    /**
     * Tự xử lý sự kiện back cho toolbar/header của activity.
     *
     * @param view view tương ứng với nút back hoặc phần toolbar.
     */
    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Every branch applies the same four calls, differing only in values: 0 and default use blur
     * 1.5 with offset (3, 3), 1 moves the shadow up with (3, -3), 2, 3 and 6 are centred glows of
     * blur 10, 15 and 20, 4 is blur 4 at (1, 1) and 5 is blur 7 at (5, 9). Any index outside 0 to
     * 6 looks like preset 0. Only paints and the view change here; the sticker's stored shadow
     * radius, offsets and colour are left as they were.
     */
    private void applyShadowPreset(int type) {
        // Điều chỉnh blur theo từng preset bóng rồi phát lại cho paint, sticker và TextView.
        float blurRadius;
        float xOffset;
        float yOffset;
        switch (type) {
            case 0:
                blurRadius = 1.5f;
                xOffset = 3f;
                yOffset = 3;
                textPaint.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                talleTorItem.getTextPaint().setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.getPaint()
                        .setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.invalidate();
                break;
            case 1:
                blurRadius = 1.5f;
                xOffset = 3f;
                yOffset = -3f;
                textPaint.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                talleTorItem.getTextPaint().setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.getPaint()
                        .setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.invalidate();
                break;
            case 2:
                blurRadius = 10f;
                xOffset = 0f;
                yOffset = 0;
                textPaint.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                talleTorItem.getTextPaint().setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.getPaint()
                        .setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.invalidate();
                break;
            case 3:
                blurRadius = 15f;
                xOffset = 0;
                yOffset = 0;
                textPaint.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                talleTorItem.getTextPaint().setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.getPaint()
                        .setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.invalidate();
                break;
            case 4:
                blurRadius = 4f;
                xOffset = 1f;
                yOffset = 1f;
                textPaint.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                talleTorItem.getTextPaint().setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.getPaint()
                        .setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.invalidate();
                break;
            case 5:
                blurRadius = 7f;
                xOffset = 5f;
                yOffset = 9;
                textPaint.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                talleTorItem.getTextPaint().setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.getPaint()
                        .setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.invalidate();
                break;
            case 6:
                blurRadius = 20f;
                xOffset = 0f;
                yOffset = 0;
                textPaint.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                talleTorItem.getTextPaint().setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.getPaint()
                        .setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.invalidate();
                break;
            default:
                blurRadius = 1.5f;
                xOffset = 3f;
                yOffset = 3;
                textPaint.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                talleTorItem.getTextPaint().setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.getPaint()
                        .setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
                textView.invalidate();
                break;
        }
    }

    @Override
    public void setShadowColor(int color) {
        shadowColor = color;
        applyShadowType(shadowType);
        stickerView.invalidate();
        textView.invalidate();
    }

    @Override
    public void setCurvingAngle(int angle) {
        curvingAngle = angle;
        talleTorItem.setCurvingAngle(angle);
        textView.setCurvingAngle(angle);
        textView.invalidate();
        stickerView.invalidate();
    }

    @Override
    public void setTextColor(int color) {
        textPaint.setShader(null);
        talleTorItem.getTextPaint().setShader(null);
        textPaint.setColor(color);
        talleTorItem.getTextPaint().setColor(color);
        textView.getPaint().setShader(null);
        textView.setTextColor(color);
        textView.getPaint().setColor(color);
        textView.invalidate();
        stickerView.invalidate();
    }

    @Override
    public void setOpacity(int alpha) {
        textPaint.setAlpha(alpha);
        talleTorItem.setAlpha(alpha);
        talleTorItem.getTextPaint().setAlpha(alpha);
        // The TextView colour is rebuilt from the RGB the TextView shows and the new alpha, so an
        // edited sticker keeps its own colour. For example, with alpha 128 and colour 0xFF3366CC
        // the result is 0x803366CC.
        int color = textView.getCurrentTextColor();
        textView.setTextColor(Color.argb(alpha,
                Color.red(color),
                Color.green(color),
                Color.blue(color)));
        textView.getPaint().setColor(
                Color.argb(alpha,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)));
        textView.invalidate();
        stickerView.invalidate();
    }

    @Override
    public void setShader(Shader shader) {
        textPaint.setShader(shader);
        talleTorItem.getTextPaint().setShader(shader);
        textView.getPaint().setShader(shader);
        textView.invalidate();
        stickerView.invalidate();
    }

    @Override
    public void setFontSize(int size) {
        textPaint.setTextSize(size);
        talleTorItem.getTextPaint().setTextSize(size);
        textView.setTextSize(size);
        textView.getPaint().setTextSize(size);
        textView.invalidate();
        stickerView.invalidate();
    }

    @Override
    public void setShadow(float radius, float shaderDx, float shaderDy, int shaderColor) {
        textPaint.setShadowLayer(radius, shaderDx, shaderDy, shaderColor);
        talleTorItem.getTextPaint().setShadowLayer(radius, shaderDx, shaderDy, shaderColor);
        textView.setShadowLayer(radius, shaderDx, shaderDy, shaderColor);
        textView.getPaint().setShadowLayer(radius, shaderDx, shaderDy, shaderColor);
        textView.invalidate();
        talleTorItem.getTextPaint().setShadowLayer(radius, shaderDx, shaderDy, shaderColor);
        talleTorItem.setShadowRadius(radius);
        talleTorItem.setShadowDx(shaderDx);
        talleTorItem.setShadowDy(shaderDy);
        talleTorItem.setShadowColor(shaderColor);
        stickerView.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void editText() {
        if (talleTorItem != null) {
            Intent intent = new Intent(this, TextEditActivity.class);
            intent.putExtra("content", talleTorItem.getText());
            startActivityForResult(intent, 1002);
        } else {
            talleTorItem = TextStyleHub.getInstance().getStyle();
        }
    }

    @Override
    public void setStyle(int shadowType) {
        this.shadowType = shadowType;
        applyShadowType(shadowType);
        textView.invalidate();
        stickerView.invalidate();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        talleTorItem.getTextPaint().setTypeface(typeface);
        textView.setTypeface(typeface);
        textView.getPaint().setTypeface(typeface);
        textView.invalidate();
        stickerView.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1002) {
                String content = data.getStringExtra("content");
                textView.setText(content);
                styleFragment.setCurrentText(content);
                talleTorItem.setText(content);
                stickerView.invalidate();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (styleFragment != null) {
            if (styleFragment.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Done gives the fragment the same first chance as back, so a tap it consumes leaves the
     * screen open without producing a result.
     */
    public void onClickDone(View view) {
        if (styleFragment != null) {
            if (styleFragment.handleBackPressed()) {
                return;
            }
        }
        TextState textState = new TextState();
        textState.setPaint(textPaint);
        // In edit mode textView is the stored sticker's view, so the text is read from there.
        textState.setText(textView.getText().toString().trim());
        textState.setCurvingAngle(curvingAngle);
        textState.setStyle(talleTorItem);

        // In edit mode the setters have already changed the sticker obtained from TextStyleHub,
        // and no listener is notified.
        if (!editMode) {
            TextStyleHub.getInstance().notifyListeners(textState);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        // Recycling frees the shared static bitmap, and setting it to null keeps a later instance
        // from using a recycled bitmap. A recreated activity still needs it.
        if (previewBitmap != null && !isChangingConfigurations()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Áp dụng preset bóng đã chọn lên Paint/TextView/Sticker.
     *
     * @param shadowType chỉ số preset (0..6) để điều chỉnh blur/độ lệch của bóng.
     */
    protected void applyShadowType(int shadowType) {
        // setStyle and setShadowColor both go through this method, so a subclass that overrides it
        // changes both.
        applyShadowPreset(shadowType);
    }
}
