/*
 * Builds an inline colour-and-brush panel: a vertical hue strip, a saturation/brightness square
 * and an optional alpha strip edit one HSV colour plus an 8-bit alpha, while a size seek bar and
 * rows of brush buttons pick which Brush object is built. Each touch on a colour control writes
 * into the shared hsv array or the alpha field and moves the matching cursor. It then rebuilds the
 * brush through selectBrush, so the PreviewCanvas redraws it with getCurrentColor and brushSize.
 * The panel is a plain view switched between VISIBLE and GONE. Confirm hands the colour to the
 * ColorPickerListener and the brush to the BrushHost, while cancel hands the host null. Two static
 * flags are shared by all instances: one decides whether a newly constructed panel starts hidden,
 * the other backs isShowing.
 */
package com.km.drawonphotolib;

import app.brush.Brush;
import app.brush.DashedBrush;
import app.brush.DashedBrush2;
import app.brush.DashedPenSketch;
import app.brush.DotBrush;
import app.brush.BlurStrokePen;
import app.brush.GlowBrush;
import app.brush.GradientBrush;
import app.brush.GradientBrush2;
import app.brush.InnerBlurStrokePen;
import app.brush.LineBrush;
import app.brush.MultiPathBrush;
import app.brush.OuterBlurBrush;
import app.brush.PenSketch;
import app.brush.PetalBrush;
import app.brush.SolidBlurBrush;
import app.brush.SolidStrokePen;
import app.brush.StarBurstSketch;
import brush.TextureBrush;

import effect.BrushHost;
import app.effect.EffectClickListener;
import app.effect.EffectPanelBuilder;
import app.effect.EffectPrefs;
import app.effect.EffectPresets;
import app.effect.StickerType;

import settings.BrushSettings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.km.drawonphotolib.brushstyles.PreviewCanvas;

/**
 * Serves both as the seek bar listener for brush size and as the EffectClickListener that the
 * brush rows are given, so button presses arrive in selectBrush with a button id.
 */
public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener, EffectClickListener {
    /**
     * True until a panel is constructed; the constructor then hides that panel and clears the
     * flag, and confirm or cancel sets it again, so the next panel built after closing also starts
     * hidden. Panels built while it is false keep the layout's own visibility. Static, so shared
     * by all instances.
     */
    private static boolean firstDialog = true;
    /**
     * Backs isShowing; static, so show, hide, confirm and cancel on any instance change what every
     * instance reports.
     */
    private static boolean dialogShowing = false;

    //Seek Bar Brush size
    private SeekBar sizeSeekBar;
    /**
     * Used as both stroke width and size for every brush selectBrush builds; overwritten by each
     * seek bar progress change, so once the bar has reported it stays within the bar's 0 to 30
     * range.
     */
    private int brushSize = 15;

    /**
     * Receives the result of the two buttons; both buttons do nothing at all when no listener was
     * given.
     */
    public interface ColorPickerListener {

        void onColorConfirmed(ColorPickerDialog dialog, int color);

        void onColorCancelled(ColorPickerDialog dialog);
    }

    /**
     * Hue in degrees [0, 360), saturation and value in [0, 1]; the touch handlers write these, and
     * getCurrentColor, the overlay gradient and the cursor positions all read them.
     */
    final float[] hsv = new float[3];

    /**
     * When false the alpha strip, its cursor and the overlay are hidden, the strip's touch
     * listener is never attached, and the initial colour is forced opaque, so alpha stays 255.
     */
    private final boolean showAlpha;
    /**
     * Opacity 0 to 255, kept apart from hsv because HSV carries no alpha; getCurrentColor puts it
     * back into the top byte.
     */
    int alpha;
    final ColorPickerListener listener;
    //Brush Preview
    private PreviewCanvas preview;
    private BrushSettings brushSettings;
    private Brush brushObject;
    /**
     * Written only by loadBrush; selectBrush leaves it as it was.
     */
    private int brushType;
    //Lock overlays shown when texture-like brushes are used
    private LinearLayout lockColorLayout;
    private LinearLayout sizeLockLayout;


    /**
     * Containers that EffectPanelBuilder fills with brush buttons at the end of the constructor.
     */
    private LinearLayout naturalRow1, naturalRow2 ,naturalRow3;

    //Screen Width & Height
    int screenWidth, screenHeight;

    //Display Width & Height
    private int displayWidth, displayHeight;

    //Dialog View
    private View dialogView;
    /**
     * Also handed to DashedBrush2 and to the brush row builders.
     */
    private Context context;
    private BrushHost brushHost;
    private ImageView yesButton, noButton;

    private int defaultBrushSize = 3;

    //Id of brush selected to draw
    private int brushResId;

    private boolean changed;
    final View hueView;
    final ColorPickerSquare satBriView;
    final ImageView cursor;
    final View oldColorView;
    final View newColorView;
    /**
     * Marker inside the saturation/brightness square, placed by updateSatBriCursor.
     */
    final ImageView target;
    final ViewGroup cursorContainer;
    /**
     * Painted by updatePreview as a gradient from the opaque current colour at the top to
     * transparent at the bottom, matching the alpha strip's mapping of 255 at the top and 0 at the
     * bottom.
     */
    final View overlay;
    final ImageView alphaCursor;
    final ImageView alphaCheckered;
    LinearLayout dialogContainer;
    private PendingState pendingState;

    /**
     * The color argument becomes both swatches and the starting hsv and alpha. With brushSettings
     * the saved brush is rebuilt by loadBrush; otherwise a DashedBrush with the picker's colour
     * and size 15 is the default.
     */
    public ColorPickerDialog(Context context, int color, boolean showAlpha, ColorPickerListener listener, BrushHost brushHost, BrushSettings brushSettings) {
        this.showAlpha = showAlpha;
        this.listener = listener;
        this.brushHost = brushHost;
        this.context = context;
        this.pendingState = new PendingState();

        if (!showAlpha) {
            color |= 0xFF000000; // Force full opacity when alpha is not supported
        }
        // Splits the colour into hsv; colorToHSV ignores the alpha byte, which is kept separately
        // on the next line.
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);

        PreferenceManager.getDefaultSharedPreferences(this.context);

        dialogView = LayoutInflater.from(context).inflate(LayoutIds.draw_on_photo_lib_ambilwarna_dialog, null);
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        dialogContainer = dialogView.findViewById(ViewIds.ambilwarna_dialogView);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Only the first panel built since the flag was last set starts hidden; show must then be
        // called to reveal it.
        if(firstDialog) {
            dialogView.setVisibility(View.GONE);
            firstDialog = false;
        }

        sizeLockLayout = dialogView.findViewById(ViewIds.seekbar_lock);
        lockColorLayout = dialogView.findViewById(ViewIds.layout_lockcolor);

        sizeSeekBar = dialogView.findViewById(ViewIds.seekbar_size);
        // Set before any setProgress call because SeekBar clamps progress to its max; a saved size
        // of 40, for example, arrives in onProgressChanged as 30.
        sizeSeekBar.setMax(30);
        // Registered before the initial setProgress calls below, so those calls also reach
        // onProgressChanged whenever they change the current progress.
        sizeSeekBar.setOnSeekBarChangeListener(this);

        yesButton = dialogView.findViewById(ViewIds.imageYes);
        noButton = dialogView.findViewById(ViewIds.imageNo);

        // Same values as screenWidth and screenHeight; these are the ones passed to the star-burst
        // and petal brushes.
        displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        displayHeight = context.getResources().getDisplayMetrics().heightPixels;


        hueView               = dialogView.findViewById(ViewIds.ambilwarna_viewHue);
        satBriView            = dialogView.findViewById(ViewIds.ambilwarna_viewSatBri);
        cursor                = dialogView.findViewById(ViewIds.ambilwarna_cursor);
        oldColorView          = dialogView.findViewById(ViewIds.ambilwarna_oldColor);
        newColorView          = dialogView.findViewById(ViewIds.ambilwarna_newColor);
        target                = dialogView.findViewById(ViewIds.ambilwarna_target);
        cursorContainer 	  = dialogView.findViewById(ViewIds.ambilwarna_viewContainer);
        overlay               = dialogView.findViewById(ViewIds.ambilwarna_overlay);
        alphaCursor           = dialogView.findViewById(ViewIds.ambilwarna_alphaCursor);
        alphaCheckered        = dialogView.findViewById(ViewIds.ambilwarna_alphaCheckered);

        // The alpha controls exist in the layout either way; without alpha they are only hidden.
        overlay.setVisibility(showAlpha ? View.VISIBLE : View.GONE);
        alphaCursor.setVisibility(showAlpha ? View.VISIBLE : View.GONE);
        alphaCheckered.setVisibility(showAlpha ? View.VISIBLE : View.GONE);

        // Gives the square its hue before the first touch so it shows the starting colour.
        satBriView.setHue(getHue());
        oldColorView.setBackgroundColor(color);
        newColorView.setBackgroundColor(color);

        // Refreshes the preview on any press, move or release over the overlay, but returns false
        // so the event is left to the view's own handling.
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE ||
                        event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_UP) {
                    updatePreview();
                }
                return false; // event is not consumed
            }
        });

        hueView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any other action, such as a cancel, is not consumed and changes nothing.
                if (event.getAction() == MotionEvent.ACTION_MOVE ||
                        event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_UP) {

                    // Clamped to the strip so dragging past either end pins the hue at that end.
                    float y = event.getY();
                    if (y < 0.f)
                        y = 0.f;
                    if (y > hueView.getMeasuredHeight())
                        y = hueView.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
                    // Maps the top of the strip to 360 and the bottom to 0: with a measured height
                    // of 300, y = 75 gives 360 − 1.2 × 75 = 270, and y = 0 gives 360, folded to 0
                    // next so hue stays below 360.
                    float hue = 360.f - 360.f / hueView.getMeasuredHeight() * y;
                    if (hue == 360.f)
                        hue = 0.f;
                    // hsv must hold the new hue before the square, cursor, swatch and preview read
                    // it below.
                    setHue(hue);

                    // Update view
                    satBriView.setHue(getHue());
                    updateHueCursor();
                    newColorView.setBackgroundColor(getCurrentColor());
                    //Update Preview
                    updatePreview();

                    return true;
                }
                return false;
            }

        });

        if (showAlpha) {
            // Registered only when alpha is shown, so without it alpha never leaves its initial
            // 255.
            alphaCheckered.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE ||
                            event.getAction() == MotionEvent.ACTION_DOWN ||
                            event.getAction() == MotionEvent.ACTION_UP) {

                        float y = event.getY();
                        if (y < 0.f)
                            y = 0.f;
                        if (y > alphaCheckered.getMeasuredHeight())
                            y = alphaCheckered.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
                        // 255 at the top and 0 at the bottom: with a strip height of 200, y = 100
                        // gives 255 − 1.275 × 100 = 127.5, rounded to 128; a y clamped just under
                        // the height rounds to 0.
                        int alpha = Math.round(0xff - 0xff / (float) alphaCheckered.getMeasuredHeight() * y);
                        setAlpha(alpha);

                        // Update view
                        updateAlphaCursor();
                        int color = getCurrentColor();
                        // Same value getCurrentColor would return, since setAlpha has already
                        // stored it; the local alpha here shadows the field.
                        int c = alpha << 24 | (color & 0x00ffffff);
                        newColorView.setBackgroundColor(c);
                        //Update preview
                        updatePreview();

                        return true;
                    }
                    return false;
                }
            });
        }

        satBriView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE ||
                        event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_UP) {

                    float x = event.getX();
                    float y = event.getY();

                    // Clamped to the square so saturation and brightness stay within [0, 1].
                    if (x < 0.f)
                        x = 0.f;
                    if (x > satBriView.getMeasuredWidth())
                        x = satBriView.getMeasuredWidth();
                    if (y < 0.f)
                        y = 0.f;
                    if (y > satBriView.getMeasuredHeight())
                        y = satBriView.getMeasuredHeight();

                    // Left edge is saturation 0 and right edge 1; top is brightness 1 and bottom
                    // 0. In a 200 by 200 square a touch at (50, 50) gives saturation 0.25 and
                    // brightness 0.75.
                    setSaturation(1.f / satBriView.getMeasuredWidth() * x);
                    setBrightness(1.f - (1.f / satBriView.getMeasuredHeight() * y));

                    // Rebuilds the current brush so it takes the new colour; this handler calls
                    // selectBrush directly rather than updatePreview, so the overlay gradient
                    // keeps its previous colour until the next updatePreview.
                    selectBrush(brushResId);
                    // Update view
                    updateSatBriCursor();
                    newColorView.setBackgroundColor(getCurrentColor());
                    return true;
                }
                return false;
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener receives the colour first, then the host receives the brush built
                // by the last selectBrush or loadBrush; the panel is then hidden and firstDialog
                // set so the next panel constructed starts hidden.
                if (listener != null) {
                    listener.onColorConfirmed(ColorPickerDialog.this, getCurrentColor());
                    ColorPickerDialog.this.brushHost.onBrushChosen(brushObject);
                    dialogView.setVisibility(View.GONE);
                    firstDialog = true;
                    dialogShowing = false;
                }
            }
        });

        // Unlike the confirm button, this is a touch listener; it acts only on the release, so a
        // tap cancels once. Returning true keeps that gesture on this view.
        noButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onColorCancelled(ColorPickerDialog.this);
                    // The host is given null rather than the brush being edited in the panel.
                    ColorPickerDialog.this.brushHost.onBrushChosen(null);
                    dialogView.setVisibility(View.GONE);
                    firstDialog = true;
                    dialogShowing = false;
                }
                return true;
            }
        });

        //Positions the cursors once the views have been measured
        dialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measured sizes are zero until layout, so the cursors can only be placed now; the
                // alpha cursor and the preview gradient are placed only when alpha is shown.
                updateHueCursor();
                if (showAlpha) updateAlphaCursor();
                updateSatBriCursor();
                if (showAlpha) updatePreview();
                // Removed after the first pass so that later layouts, such as those caused by
                // changing the cursors' margins, do not run this again.
                dialogView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });


        //Brush Preview
        preview = dialogView.findViewById(ViewIds.preview);

        if (brushSettings != null) {
            changed = false;
            this.brushSettings = brushSettings;
            // A brush type, not a button id, so the progress callback below builds nothing;
            // loadBrush then sets the button id that later colour and size changes rebuild from.
            brushResId = this.brushSettings.getBrushType();
            // Set before setProgress so brushSize holds the saved size even when the seek bar
            // callback does not fire because the progress is unchanged.
            this.brushSize = this.brushSettings.getBrushSize();

            sizeSeekBar.setProgress(this.brushSettings.getBrushSize());

            // Builds the brush from the saved settings and replaces brushResId with the matching
            // button id, so later colour and size changes rebuild the same brush class.
            loadBrush();
        }
        else {
            // Default is button 11, a DashedBrush; the selected variant of the same button is the
            // one marked in EffectPrefs below.
            brushResId = DrawableIds.draw_on_photo_lib_btn_brush_11_normal;
            brushObject = new DashedBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.dashedBrush);
            // brushResId is already a button id here, so if this changes the progress,
            // onProgressChanged rebuilds the same DashedBrush at the same size.
            sizeSeekBar.setProgress(brushSize);
            preview.setDrawingObject(brushObject);
            preview.invalidate();

            EffectPrefs.markSelected(context, DrawableIds.draw_on_photo_lib_btn_brush_11_selected);
        }


        // Each row gets its own preset list and name array, and each builder receives this panel
        // as its click listener.
        naturalRow1 = dialogView.findViewById(ViewIds.linearLayout_natural1);
        EffectPanelBuilder.addNaturalRow1(context, naturalRow1, this, EffectPresets.naturalBrushes1, context.getResources().getStringArray(ArrayIds.brush_effect_name_1));

        naturalRow2 = dialogView.findViewById(ViewIds.linearLayout_natural2);
        EffectPanelBuilder.addNaturalRow2(context, naturalRow2, this, EffectPresets.naturalBrushes2, context.getResources().getStringArray(ArrayIds.brush_effect_name_2));

        naturalRow3 = dialogView.findViewById(ViewIds.linearLayout_natural3);
        EffectPanelBuilder.addNaturalRow3(context, naturalRow3, this, EffectPresets.naturalBrushes3, context.getResources().getStringArray(ArrayIds.brush_effect_name_3));

    }

    /**
     * Rebuilds the brush from brushResId with the current colour and size, then repaints the
     * overlay and preview. The gradient's top colour comes straight from hsv, so it is opaque
     * whatever the alpha. The null check covers an id that matched no branch before any brush was
     * built.
     */
    private void updatePreview() {
        selectBrush(brushResId);

        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.HSVToColor(hsv),
                Color.TRANSPARENT
        });
        overlay.setBackgroundDrawable(drawable);

        if (brushObject != null) {
            brushObject.setAlpha((int) getAlpha());
            preview.invalidate();
        }
    }

    /**
     * A disabled view no longer passes touches to its OnTouchListener, so the hue, square and
     * alpha handlers stop firing, and the seek bar stops changing brushSize. Called for the
     * texture, star-burst and petal brushes; the confirm and cancel buttons stay active.
     */
    private void disableControls()
    {
        alphaCheckered.setEnabled(false);
        lockColorLayout.setVisibility(View.VISIBLE);
        sizeLockLayout.setVisibility(View.VISIBLE);
        sizeSeekBar.setEnabled(false);
        hueView.setEnabled(false);
        oldColorView.setEnabled(false);
        newColorView.setEnabled(false);
        satBriView.setEnabled(false);
        overlay.setEnabled(false);
        alphaCursor.setEnabled(false);
    }

    /**
     * HSVToColor always returns an opaque colour, so its alpha byte is masked off and replaced:
     * alpha 128 with hsv (0, 1, 1) gives 0x80FF0000.
     */
    private int getCurrentColor() {
        return (Color.HSVToColor(hsv) & 0x00ffffff) | (alpha << 24);
    }

    /**
     * Exact inverse of disableControls; called by every brush branch except the three locked ones.
     */
    private void enableControls()
    {
        alphaCheckered.setEnabled(true);
        lockColorLayout.setVisibility(View.GONE);
        sizeLockLayout.setVisibility(View.GONE);
        sizeSeekBar.setEnabled(true);
        hueView.setEnabled(true);
        oldColorView.setEnabled(true);
        newColorView.setEnabled(true);
        satBriView.setEnabled(true);
        overlay.setEnabled(true);
        alphaCursor.setEnabled(true);
    }

    /**
     * Rebuilds the brush named by the settings' type from its saved colour, alpha, stroke width
     * and size rather than from the picker's own hsv and alpha. It then sets brushType and
     * brushResId to match. The next selectBrush call, whether from a touch, the seek bar or
     * updatePreview, replaces the saved colour with getCurrentColor. Requires brushSettings to be
     * non-null. A type matching no branch leaves brushObject as it was and only re-attaches it to
     * the preview.
     */
    public void loadBrush() {
        if(brushSettings.getBrushType() == StickerType.penSketch) {
            brushType = StickerType.penSketch;
            brushResId = DrawableIds.draw_on_photo_lib_btn_brush_12_normal;
            brushObject = new PenSketch();
            brushObject.setColor(brushSettings.getColor());
            // Stroke width comes from getBrushSize while size comes from getSize, two separate
            // settings, whereas selectBrush sets both from brushSize.
            brushObject.setStrokeWidth(brushSettings.getBrushSize());
            brushObject.setAlpha(brushSettings.getAlpha());
            brushObject.setSize(brushSettings.getSize());
            brushObject.setOrder(StickerType.penSketch);
            enableControls();
        }
        else if(brushSettings.getBrushType() == StickerType.multiPathBrush) {
            brushType = StickerType.multiPathBrush;
            brushResId = DrawableIds.draw_on_photo_lib_btn_brush_13_normal;
            brushObject = new MultiPathBrush();
            brushObject.setColor(brushSettings.getColor());
            brushObject.setStrokeWidth(brushSettings.getBrushSize());
            brushObject.setAlpha(brushSettings.getAlpha());
            brushObject.setSize(brushSettings.getSize());
            brushObject.setOrder(StickerType.multiPathBrush);
            enableControls();
        }
        else if(brushSettings.getBrushType() == StickerType.textureBrush) {
            brushType = StickerType.textureBrush;
            brushResId = DrawableIds.draw_on_photo_lib_btn_brush_14_normal;
            brushObject = new TextureBrush();
            brushObject.setColor(brushSettings.getColor());
            brushObject.setStrokeWidth(brushSettings.getBrushSize());
            brushObject.setAlpha(brushSettings.getAlpha());
            brushObject.setSize(brushSettings.getSize());
            brushObject.setOrder(StickerType.textureBrush);
            disableControls();
        }
        else if(brushSettings.getBrushType() == StickerType.lineBrush) {
            brushType = StickerType.lineBrush;
            brushResId = DrawableIds.draw_on_photo_lib_btn_brush_15_normal;
            brushObject = new LineBrush();
            brushObject.setColor(brushSettings.getColor());
            brushObject.setStrokeWidth(brushSettings.getBrushSize());
            brushObject.setAlpha(brushSettings.getAlpha());
            brushObject.setSize(brushSettings.getSize());
            brushObject.setOrder(StickerType.lineBrush);
            enableControls();
        }
        else if(brushSettings.getBrushType() == StickerType.starBurstSketch) {
            brushType = StickerType.starBurstSketch;
            brushResId = DrawableIds.draw_on_photo_lib_btn_brush_16_normal;
            // Star-burst and petal brushes take the display size at construction.
            brushObject = new StarBurstSketch(displayWidth, displayHeight);
            brushObject.setColor(brushSettings.getColor());
            brushObject.setStrokeWidth(brushSettings.getBrushSize());
            brushObject.setAlpha(brushSettings.getAlpha());
            brushObject.setSize(brushSettings.getSize());
            brushObject.setOrder(StickerType.starBurstSketch);
            disableControls();
        }
        else if(brushSettings.getBrushType() == StickerType.petalBrush) {
            brushType = StickerType.petalBrush;
            brushResId = DrawableIds.draw_on_photo_lib_btn_brush_17_normal;
            brushObject = new PetalBrush(displayWidth, displayHeight);
            brushObject.setColor(brushSettings.getColor());
            brushObject.setStrokeWidth(brushSettings.getBrushSize());
            brushObject.setAlpha(brushSettings.getAlpha());
            brushObject.setSize(brushSettings.getSize());
            brushObject.setOrder(StickerType.petalBrush);
            disableControls();
        }
        else if(brushSettings.getBrushType() == StickerType.dotBrush) {
            brushType = StickerType.dotBrush;
            brushResId = DrawableIds.draw_on_photo_lib_btn_brush_18_normal;
            brushObject = new DotBrush();
            brushObject.setColor(brushSettings.getColor());
            brushObject.setStrokeWidth(brushSettings.getBrushSize());
            brushObject.setAlpha(brushSettings.getAlpha());
            brushObject.setSize(brushSettings.getSize());
            brushObject.setOrder(StickerType.dotBrush);
            enableControls();
        }
        else if(brushSettings.getBrushType() == StickerType.solidStrokePen ||
                brushSettings.getBrushType() == StickerType.solidBlurBrush ||
                brushSettings.getBrushType() == StickerType.blurStrokePen ||
                brushSettings.getBrushType() == StickerType.innerBlurStrokePen ||
                brushSettings.getBrushType() == StickerType.outerBlurBrush ||
                brushSettings.getBrushType() == StickerType.gradientBrush ||
                brushSettings.getBrushType() == StickerType.glowBrush ||
                brushSettings.getBrushType() == StickerType.dashedBrush ||
                brushSettings.getBrushType() == StickerType.dashedPenSketch ||
                brushSettings.getBrushType() == StickerType.dashedBrush2 ||
                brushSettings.getBrushType() == StickerType.gradientBrush2)
        {
            // The inner chain picks the concrete class; a type has to appear both in the outer
            // list and in one inner branch to be built. Each branch maps to the same button id
            // that selectBrush uses for that class.
            if(brushSettings.getBrushType() == StickerType.solidStrokePen) {
                brushType = StickerType.solidStrokePen;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_1_normal;
                brushObject = new SolidStrokePen();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.solidStrokePen);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.blurStrokePen) {
                brushType = StickerType.blurStrokePen;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_2_normal;
                brushObject = new BlurStrokePen();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.blurStrokePen);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.innerBlurStrokePen) {
                brushType = StickerType.innerBlurStrokePen;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_3_normal;
                brushObject = new InnerBlurStrokePen();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.innerBlurStrokePen);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.outerBlurBrush) {
                brushType = StickerType.outerBlurBrush;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_4_normal;
                brushObject = new OuterBlurBrush();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.outerBlurBrush);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.solidBlurBrush) {
                brushType = StickerType.solidBlurBrush;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_5_normal;
                brushObject = new SolidBlurBrush();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.solidBlurBrush);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.gradientBrush2) {
                brushType = StickerType.gradientBrush2;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_9_normal;
                brushObject = new GradientBrush2();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.gradientBrush2);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.gradientBrush) {
                brushType = StickerType.gradientBrush;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_7_normal;
                brushObject = new GradientBrush();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.gradientBrush);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.glowBrush) {
                brushType = StickerType.glowBrush;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_8_normal;
                brushObject = new GlowBrush();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.glowBrush);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.dashedBrush) {
                brushType = StickerType.dashedBrush;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_11_normal;
                brushObject = new DashedBrush();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.dashedBrush);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.dashedPenSketch) {
                brushType = StickerType.dashedPenSketch;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_10_normal;
                brushObject = new DashedPenSketch();
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.dashedPenSketch);
                enableControls();
            }
            else if(brushSettings.getBrushType() == StickerType.dashedBrush2) {
                brushType = StickerType.dashedBrush2;
                brushResId = DrawableIds.draw_on_photo_lib_btn_brush_6_normal;
                // The only brush in this chain that takes the Context.
                brushObject = new DashedBrush2(context);
                brushObject.setColor(brushSettings.getColor());
                brushObject.setStrokeWidth(brushSettings.getBrushSize());
                brushObject.setAlpha(brushSettings.getAlpha());
                brushObject.setSize(brushSettings.getSize());
                brushObject.setOrder(StickerType.dashedBrush2);
                enableControls();
            }
        }
        // Runs for every type, including one that matched no branch.
        preview.setDrawingObject(brushObject);
        preview.invalidate();
    }


    /**
     * Only changes visibility and the shared flag; neither listener nor the host is called.
     */
    public void hide()
    {
        dialogShowing = false;
        dialogView.setVisibility(View.GONE);
    }
    /**
     * Only changes visibility and the shared flag; the brush and colour state are left as they
     * were.
     */
    public void show()
    {
        dialogShowing = true;
        dialogView.setVisibility(View.VISIBLE);
    }
    /**
     * Called with a button id by the brush rows, onProgressChanged, updatePreview and the square's
     * touch handler. Each matching id builds a new brush from getCurrentColor and brushSize, and
     * the id decides both the class and whether the colour and size controls stay enabled. An id
     * matching no branch still becomes brushResId, keeps the previous brushObject and re-attaches
     * it to the preview.
     */
    @Override
    public void selectBrush(int id)
    {
        changed = true;
        brushResId = id;

        if(id == DrawableIds.draw_on_photo_lib_btn_brush_1_normal)
        {
            brushObject = new SolidStrokePen();
            brushObject.setColor(getCurrentColor());
            // Stroke width and size both take brushSize, the seek bar value.
            brushObject.setStrokeWidth(brushSize);
            // Alpha goes in twice, once in the colour's top byte and once here.
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.solidStrokePen);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_2_normal)
        {
            brushObject = new BlurStrokePen();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.blurStrokePen);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_3_normal)
        {
            brushObject = new InnerBlurStrokePen();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.innerBlurStrokePen);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_4_normal)
        {
            brushObject = new OuterBlurBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.outerBlurBrush);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_5_normal)
        {
            brushObject = new SolidBlurBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.solidBlurBrush);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_6_normal)
        {
            brushObject = new DashedBrush2(context);
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.dashedBrush2);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_7_normal)
        {
            brushObject = new GradientBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.gradientBrush);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_8_normal)
        {
            brushObject = new GlowBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.glowBrush);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_9_normal)
        {
            brushObject = new GradientBrush2();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.gradientBrush2);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_10_normal)
        {
            brushObject = new DashedPenSketch();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.dashedPenSketch);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_11_normal)
        {
            brushObject = new DashedBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.dashedBrush);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_12_normal)
        {
            brushObject = new PenSketch();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.penSketch);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_13_normal)
        {
            brushObject = new MultiPathBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.multiPathBrush);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_14_normal)
        {
            brushObject = new TextureBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.textureBrush);

            // Selecting the texture brush locks the colour and size controls.
            disableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_15_normal)
        {
            brushObject = new LineBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.lineBrush);

            enableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_16_normal)
        {
            // Built with the display size, like PetalBrush below.
            brushObject = new StarBurstSketch(displayWidth, displayHeight);
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.starBurstSketch);

            disableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_17_normal)
        {
            brushObject = new PetalBrush(displayWidth, displayHeight);
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.petalBrush);

            disableControls();
        }
        else if(id == DrawableIds.draw_on_photo_lib_btn_brush_18_normal)
        {
            brushObject = new DotBrush();
            brushObject.setColor(getCurrentColor());
            brushObject.setStrokeWidth(brushSize);
            brushObject.setAlpha((int) getAlpha());
            brushObject.setSize(brushSize);
            brushObject.setOrder(StickerType.dotBrush);

            enableControls();
        }

        // Attached even when no branch matched, so the preview always shows the brush last
        // produced.
        preview.setDrawingObject(brushObject);
        preview.invalidate();

    }

     //Seek Bar Brush Size

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Every progress change, including a setProgress from code, rebuilds the current brush at
        // the new size; fromUser is not checked.
        brushSize = progress;
        selectBrush(brushResId);
    }


    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    // if the alpha bar was touched, update the alpha cursor.
    protected void updateAlphaCursor() {
        // Inverse of the alpha touch mapping: alpha 255 puts y at 0, the top, and alpha 0 at the
        // bottom; with height 200 and alpha 128, y = 200 − 128 × 200 / 255 ≈ 99.6.
        float y = alphaCheckered.getMeasuredHeight() - (getAlpha() * alphaCheckered.getMeasuredHeight() / 0xFF);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)alphaCursor.getLayoutParams();
        // Centres the cursor on the strip's left edge, less the container padding that the margins
        // start inside. The width is halved in int arithmetic, so Math.floor receives a whole
        // number already.
        layoutParams.leftMargin = (int) (alphaCheckered.getLeft() - Math.floor(alphaCursor.getMeasuredWidth() / 2) - cursorContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (alphaCheckered.getTop() + y - Math.floor(alphaCursor.getMeasuredHeight() / 2) - cursorContainer.getPaddingTop());
        alphaCursor.setLayoutParams(layoutParams);
    }

    // if hueView was touched, update the hue cursor.
    protected void updateHueCursor() {
        // Inverse of the hue touch mapping: with height 300, hue 270 gives y = 300 − 225 = 75.
        float y = hueView.getMeasuredHeight() - (getHue() * hueView.getMeasuredHeight() / 360.f);
        // Hue 0 would land at the bottom; it is moved to the top, where a touch at y = 0 also
        // yields hue 0.
        if (y == hueView.getMeasuredHeight()) y = 0.f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cursor.getLayoutParams();
        layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - cursorContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (hueView.getTop() + y - Math.floor(cursor.getMeasuredHeight() / 2) - cursorContainer.getPaddingTop());

        cursor.setLayoutParams(layoutParams);
    }

    protected void updateSatBriCursor() {
        // Reverse of the square's touch mapping: saturation 0.25 and brightness 0.75 in a 200 by
        // 200 square put the target at (50, 50).
        float x = getSaturation() * satBriView.getMeasuredWidth();
        float y = (1.f - getBrightness()) * satBriView.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)target.getLayoutParams();
        // Centred on that point, offset by the square's position and the container padding like
        // the other cursors.
        layoutParams.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(target.getMeasuredWidth() / 2) - cursorContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(target.getMeasuredHeight() / 2) - cursorContainer.getPaddingTop());
        target.setLayoutParams(layoutParams);
    }

    /**
     * The hsv setters write straight into the array with no clamping; the touch handlers clamp
     * before calling them.
     */
    private void setHue(float hue) {
        hsv[0] = hue;
    }

    private void setSaturation(float saturation) {
        hsv[1] = saturation;
    }

    private void setBrightness(float brightness) {
        hsv[2] = brightness;
    }

    private float getAlpha() {
        return alpha;
    }

    /**
     * No range check; the only caller passes a value already rounded into 0 to 255.
     */
    private void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    private float getHue() {
        return hsv[0];
    }

    /**
     * Nothing in this class attaches the inflated view to a parent; show and hide only change its
     * visibility.
     */
    public View getView() {
        return dialogView;
    }

    private float getSaturation() {
        return hsv[1];
    }

    private float getBrightness() {
        return hsv[2];
    }

    /**
     * Reads the static flag, so it reflects the last show, hide, confirm or cancel on any
     * instance.
     */
    public boolean isShowing()
    {
        return dialogShowing;
    }


}
