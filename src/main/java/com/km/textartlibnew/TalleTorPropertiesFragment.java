/*
 * Shows a row of text-editing options with one panel per option, and keeps two preview text views
 * in step with every change the user makes. It also forwards each change to the hosting activity,
 * which must implement PropertiesListener because setupViews casts it to that type. onViewCreated
 * reads the "isEditMode" argument and then builds every panel. In edit mode it seeds the previews
 * and seek bars from values that setProperties must already have stored; otherwise it applies a
 * default colour and font. Tapping an option deselects every option, hides every other panel and
 * toggles its own panel. handleBackPressed closes whichever panel is open.
 */
package com.km.textartlibnew;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.km.picturequotes.R;

import talletor.ColorPalettes;
import app.talletor.widget.OptionBuilder;
import app.talletor.widget.StringIds;
import app.talletor.widget.StyleSelectListener;
import app.talletor.widget.TextSelectionListener;
import app.talletor.widget.TextureAdapter;
import sticker.FontLoader;

import java.util.ArrayList;

/**
 * Implements TextSelectionListener so that the font rows and the main colour palette built by
 * OptionBuilder call back into onFontSelected and onColorSelected here; implements OnClickListener
 * so one onClick handles every option in the bar.
 */
public class TalleTorPropertiesFragment extends Fragment implements TextSelectionListener, View.OnClickListener {

    private View sizePanel;
    private View fontPanel;
    private View shadowPanel;
    private View colorPanel;
    private View opacityPanel;
    private View stylePanel;
    private View shaderPanel;
    private View fontOption;
    private View colorOption;
    private View shadowOption;
    private View opacityOption;
    private View sizeOption;
    private View editTextOption;
    private View styleOption;
    private View shaderOption;
    private View curveOption;
    private View curvePanel;
    /**
     * Parallel arrays loaded from resources in setupViews, where the entry at index i of each
     * describes the same font; both are handed to OptionBuilder.buildFontOptions.
     */
    private String[] fontNames;
    private String[] fontPaths;
    private SeekBar opacitySeekBar;
    private SeekBar blurSeekBar;
    private SeekBar xOffsetSeekBar;
    private SeekBar yOffsetSeekBar;
    /**
     * opacity, blur, shadowX and shadowY hold what setProperties stored, and are read only by
     * applyTextProperties to seed the seek bars and previews in edit mode.
     */
    private int opacity;
    private float blur;
    private float shadowX;
    private float shadowY;
    /**
     * Colour used for every shadow layer, whether it comes from applyStyle or from the blur and
     * offset bars. It is replaced by setProperties or by a pick from the style panel's palette,
     * and starts as black.
     */
    private int shadowColor = Color.BLACK;
    /**
     * Paint supplied by the host through setProperties; applyTextProperties copies its colour,
     * typeface, alpha and shader, so it must be non-null whenever the fragment opens in edit mode.
     */
    private Paint paint;
    /**
     * Copied into a preview each time the shader or style panel is opened, so set it before the
     * user opens either panel.
     */
    private String currentText;
    /**
     * Assigned in setupViews by casting the hosting activity; every callback in this class reports
     * through it.
     */
    private PropertiesListener listener;

    /**
     * Two separate previews, one in the style panel and one in the shader panel; each handler
     * updates both so they always show the same look.
     */
    private TalleTorView stylePreview;
    private TalleTorView shaderPreview;
    private int[] styleIds;
    private String[] styleNames;
    /**
     * resourceIds is replaced on every tab change and handed to the adapter, and grid clicks index
     * into it, so a tapped position always maps to the texture the grid is showing.
     */
    private TextureAdapter shaderAdapter;
    private ArrayList<Integer> resourceIds;

    private AppCompatImageView keyboardIcon;
    private AppCompatImageView sizeIcon;
    private AppCompatImageView fontIcon;
    private AppCompatImageView colorIcon;
    private AppCompatImageView shadowIcon;
    private AppCompatImageView opacityIcon;
    private AppCompatImageView styleIcon;
    private AppCompatImageView shaderIcon;
    private AppCompatImageView curveIcon;
    private AppCompatImageView arrowRightIcon;
    private AppCompatImageView arrowLeftIcon;

    private TextView keyboardLabel;
    private TextView sizeLabel;
    private TextView fontLabel;
    private TextView colorLabel;
    private TextView shadowLabel;
    private TextView opacityLabel;
    private TextView styleLabel;
    private TextView shaderLabel;
    private TextView curveLabel;

    /**
     * Live shadow values from the blur, x-offset and y-offset bars; each bar's listener rewrites
     * one of them and sends all three together, so the host always gets a complete shadow.
     */
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    /**
     * Read from the fragment arguments before setupViews runs, because setupViews chooses between
     * applyTextProperties and the default look based on it.
     */
    private boolean isEditMode;

    /**
     * Reached from the main colour palette built in setupColorPicker. The shader is cleared first
     * so the solid colour replaces any texture; the colour goes to both the TextView and its paint
     * so that either drawing path shows it.
     */
    @Override
    public void onColorSelected(int color) {
        shaderPreview.getPaint().setShader(null);
        shaderPreview.getPaint().setColor(color);
        shaderPreview.setTextColor(color);

        stylePreview.getPaint().setShader(null);
        stylePreview.setTextColor(color);
        stylePreview.getPaint().setColor(color);

        stylePreview.invalidate();
        shaderPreview.invalidate();
        listener.setTextColor(color);
    }

    /**
     * Reached from the font rows built in setupViews; the asset path is turned into a Typeface by
     * FontLoader, and the result is set on each preview view and on its paint before being passed
     * to the host.
     */
    @Override
    public void onFontSelected(String fontPath) {
        Typeface typeface = FontLoader.loadTypeface(getActivity(), fontPath);
        shaderPreview.setTypeface(typeface);
        stylePreview.setTypeface(typeface);
        shaderPreview.getPaint().setTypeface(typeface);
        stylePreview.getPaint().setTypeface(typeface);
        shaderPreview.invalidate();
        stylePreview.invalidate();
        listener.setTypeface(typeface);
    }

    /**
     * Contract the hosting activity must implement; each method receives one change at the moment
     * the user makes it, not a summary when editing ends.
     */
    public interface PropertiesListener {
        void setTypeface(Typeface typeface);

        void setTextColor(int color);

        void setOpacity(int opacity);

        /**
         * Receives the blur radius, the x and y offsets and the colour together; the seek bars
         * here only produce offsets from 0 to 25.
         */
        void setShadow(float blur, float offsetX, float offsetY, int shadowColor);

        void setShader(Shader shader);

        /**
         * Receives the same value that the style rows pass to applyStyle.
         */
        void setStyle(int style);

        void setShadowColor(int shadowColor);

        void setFontSize(int size);

        void editText();

        /**
         * Receives an angle from -360 to 360, taken from the curve bar.
         */
        void setCurvingAngle(int angle);
    }

    public void setCurrentText(String currentText) {
        this.currentText = currentText;
    }

    /**
     * Only stores the values; they take effect when applyTextProperties runs during setupViews in
     * edit mode, so this must be called before the fragment's view is created. The paint given
     * here is kept by reference and read later.
     */
    public void setProperties(int opacity, float blur, float offsetX, float offsetY, int shadowColor, int curvingAngle, Paint paint) {
        this.opacity = opacity;
        this.blur = blur;
        this.shadowX = offsetX;
        this.shadowY = offsetY;
        this.shadowColor = shadowColor;
        this.paint = paint;
        this.curveAngle = curvingAngle;
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_text_art_properties, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds one TypedArray per shader tab, added in the same order as the tabs (candy, hot metal,
     * text), so a tab position indexes its array directly.
     */
    private ArrayList<TypedArray> shaderArrays = new ArrayList<>();

    /**
     * The arguments are read before setupViews because setupViews branches on isEditMode. The
     * final simulated tap on the edit-text option clears every selection and asks the host to
     * start text editing as soon as the fragment appears.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            isEditMode = getArguments().getBoolean("isEditMode");
        }
        setupViews(view);
        onClick(editTextOption);
    }

    /**
     * Shared by the curve bar listener, setProperties and applyTextProperties.
     */
    private int curveAngle = 0;

    private void setupCurveSeekBar(View view) {
        SeekBar curveSeekBar = (SeekBar) view.findViewById(
                R.id.seekbar_curve);
        // progress 0..720 maps to a curving angle of -360..360
        curveSeekBar.setMax(720);
        // Progress 360 is the centre, so the bar opens at angle 0.
        curveSeekBar.setProgress(360);
        curveSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar runs 0..720 and subtracting 360 centres it on zero. For example,
                // progress 0 gives -360, 360 gives 0 and 720 gives 360.
                curveAngle = (progress - 360);
                // The same angle goes to both previews and to the host so the preview and the real
                // text curve alike.
                shaderPreview.setCurvingAngle(curveAngle);
                stylePreview.setCurvingAngle(curveAngle);
                listener.setCurvingAngle(curveAngle);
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
     * The raw progress is sent as the font size, so the size range is the bar's range: the
     * layout's max, or 0..100 if the layout sets none.
     */
    private void setupFontSizeSeekBar(View view) {
        SeekBar fontSizeSeekBar = (SeekBar) view.findViewById(
                R.id.seekbar_font_size);
        // The starting progress is set before the listener is attached, so the host is not told
        // about this initial 50.
        fontSizeSeekBar.setProgress(50);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setFontSize(progress);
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
     * Loads the three texture lists and starts the grid on the first one, which matches the tab
     * that is selected first. Must run before any tab selection, since the tab listener indexes
     * shaderArrays.
     */
    private void setupShaderGrid(View view) {
        final GridView shaderGrid = (GridView) view.findViewById(R.id.gridview_color);
        shaderArrays.add(getResources().obtainTypedArray(R.array.image_ids_candy));
        shaderArrays.add(getResources().obtainTypedArray(R.array.image_ids_hot_metal));
        shaderArrays.add(getResources().obtainTypedArray(R.array.image_ids_text));
        resourceIds = new ArrayList<>();
        // Any entry that is not a resource reference falls back to candy1, so the list always has
        // one id per array entry.
        for (int i = 0; i < (shaderArrays.get(0).length()); ++i) {
            resourceIds.add(shaderArrays.get(0).getResourceId(i, R.drawable.candy1));
        }

        shaderAdapter = new TextureAdapter(getActivity(), resourceIds);
        shaderGrid.setAdapter(shaderAdapter);

        // A tap decodes the full bitmap for that texture and wraps it in a BitmapShader with
        // MIRROR tiling on both axes. Text larger than the bitmap therefore repeats the texture,
        // flipped, rather than smearing its edge pixels. The same shader object is set on both
        // preview paints and passed to the host; a later colour pick clears it again.
        shaderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Bitmap textTexture = BitmapFactory.decodeResource(getResources(),
                        resourceIds.get(position));
                BitmapShader shader = new BitmapShader(textTexture,
                        Shader.TileMode.MIRROR,
                        Shader.TileMode.MIRROR);
                shaderPreview.getPaint().setShader(shader);
                shaderPreview.invalidate();
                stylePreview.getPaint().setShader(shader);
                stylePreview.invalidate();
                listener.setShader(shader);
            }
        });
    }

    /**
     * styleIds and styleNames are parallel, seven entries each, and OptionBuilder builds one row
     * per pair. A selected style is applied to the previews first and then passed to the host, so
     * both see the same value.
     */
    private void setupStyleList(View view) {
        styleIds = new int[]{R.style.soft_shadow,
                R.style.soft_shadow_below,
                R.style.glowing_text1,
                R.style.glowing_text2,
                R.style.spooky_text1,
                R.style.spooky_text2,
                R.style.outer_shadow};

        styleNames = new String[]{"Soft Shadow", "Soft Shadow Below",
                "Glowing Text 1", "Glowing Text 2", "Spooky Text 1",
                "Spooky Text 2", "Outer Shadow"};

        final View textStyleView = view.findViewById(R.id.view_text_style_list);
        final LinearLayout styleListLayout = (LinearLayout) textStyleView
                .findViewById(R.id.layout_items);
        // Container for the shadow-colour palette of the style panel; it is separate from the main
        // colour panel, so picks here change only the shadow.
        final View colorView = view.findViewById(R.id.view_colors_text_style);
        OptionBuilder.buildStyleOptions(getActivity(),
                styleListLayout, new StyleSelectListener() {
                    @Override
                    public void onStyleSelected(int styleId) {
                        applyStyle(styleId);
                        listener.setStyle(styleId);
                    }
                }, styleIds, styleNames);

        // Each slider move builds a palette derived from the picked colour and rebuilds the row in
        // colorView. Picking a swatch stores it as shadowColor and reapplies the last chosen
        // style, so the current style's shadow takes the new colour.
        ColorPaletteSeekBar colorSeeker = (ColorPaletteSeekBar) view
                .findViewById(R.id.colorSliderTextStyle);
        colorSeeker.setOnColorChangeListener(new ColorPaletteSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChange(int colorBarPosition, int alphaBarPosition, int color) {
                int[] colors = ColorPalettes.createPalette(color);
                LinearLayout colorListLayout = (LinearLayout) colorView
                        .findViewById(R.id.layout_items);
                OptionBuilder.buildColorPalette(getActivity(),
                        colorListLayout, new TextSelectionListener() {
                            @Override
                            public void onColorSelected(int color) {
                                shadowColor = color;
                                // selectedStyle starts at 0, so choosing a shadow colour before
                                // any style applies the soft shadow parameters.
                                applyStyle(selectedStyle);
                                listener.setShadowColor(shadowColor);
                            }

                            @Override
                            public void onFontSelected(String fontPath) {
                            }

                        }, colors);
            }
        });
    }

    /**
     * Adds three tabs in the same order as shaderArrays and then builds the grid, so that the
     * arrays exist before the first tab event can index them.
     */
    private void setupShaderTabs(View view) {
        final TabLayout shaderTabLayout = (TabLayout) view
                .findViewById(R.id.tab_layout_shader);
        shaderTabLayout.addTab(shaderTabLayout.newTab().setText(StringIds.tab_candy));
        shaderTabLayout.addTab(shaderTabLayout.newTab().setText(StringIds.tab_hotmetal));
        shaderTabLayout.addTab(shaderTabLayout.newTab().setText(StringIds.tab_text));
        // GRAVITY_FILL spreads the three tabs across the full width of the layout.
        shaderTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupShaderGrid(view);

        shaderTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //do nothing
            }

            // Rebuilds the id list from the selected tab's array and gives the new list to the
            // adapter. The same list is kept in resourceIds, so grid taps look up textures in the
            // list now shown. For example, selecting tab 1 loads the hot metal ids.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                resourceIds = new ArrayList<>();
                for (int i = 0; i < shaderArrays.get(tab.getPosition()).length(); ++i) {
                    resourceIds.add(shaderArrays.get(tab.getPosition()).getResourceId(i,
                            R.drawable.candy1));
                }
                shaderAdapter.setTextures(resourceIds);
                shaderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Deselects all nine options; every caller runs this first and then selects at most one
     * option, so the tinted selection state marks a single option.
     */
    private void clearOptionSelection() {
        //remove selection from options
        fontOption.setSelected(false);
        editTextOption.setSelected(false);
        colorOption.setSelected(false);
        shadowOption.setSelected(false);
        opacityOption.setSelected(false);
        shaderOption.setSelected(false);
        styleOption.setSelected(false);
        curveOption.setSelected(false);
        sizeOption.setSelected(false);
    }

    /**
     * Last style value passed to applyStyle, kept so that a new shadow colour can be applied with
     * the same radius and offsets.
     */
    private int selectedStyle = 0;

    /**
     * Maps a style value to fixed shadow parameters (radius, dx, dy) and sets them, with the
     * current shadowColor, on both previews. Each one is set on the view and on its paint so that
     * whichever the view draws with carries the shadow. Values 0 to 6 have their own case; any
     * other value gets the same parameters as 0.
     */
    private void applyStyle(int styleId) {
        selectedStyle = styleId;
        // For example, value 2 gives radius 10 with no offset, a glow centred on the text, while
        // value 1 gives dx 3 and dy -3, which shifts the shadow right and up.
        switch (styleId) {
            case 0:
                stylePreview.getPaint()
                        .setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);

                shaderPreview.getPaint()
                        .setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);

                stylePreview.setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                shaderPreview.setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                break;
            case 1:
                stylePreview.getPaint()
                        .setShadowLayer(1.5f, 3.0f, -3.0f, shadowColor);
                shaderPreview.getPaint()
                        .setShadowLayer(1.5f, 3.0f, -3.0f, shadowColor);
                stylePreview.setShadowLayer(1.5f, 3.0f, -3.0f, shadowColor);
                shaderPreview.setShadowLayer(1.5f, 3.0f, -3.0f, shadowColor);
                break;
            case 2:
                stylePreview.getPaint().setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);
                shaderPreview.getPaint().setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);
                stylePreview.setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);
                shaderPreview.setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);
                break;
            case 3:
                stylePreview
                        .setShadowLayer(15.0f, 0.0f, 0.0f, shadowColor);

                shaderPreview
                        .setShadowLayer(15.0f, 0.0f, 0.0f, shadowColor);
                stylePreview
                        .getPaint()
                        .setShadowLayer(15.0f, 0.0f, 0.0f, shadowColor);
                shaderPreview
                        .getPaint()
                        .setShadowLayer(15.0f, 0.0f, 0.0f, shadowColor);
                break;
            case 4:
                stylePreview
                        .setShadowLayer(4.0f, 1.0f, 1.0f, shadowColor);
                shaderPreview
                        .setShadowLayer(4.0f, 1.0f, 1.0f, shadowColor);
                stylePreview
                        .getPaint()
                        .setShadowLayer(4.0f, 1.0f, 1.0f, shadowColor);
                shaderPreview
                        .getPaint()
                        .setShadowLayer(4.0f, 1.0f, 1.0f, shadowColor);
                break;
            case 5:
                stylePreview
                        .setShadowLayer(7.0f, 5.0f, 9.0f, shadowColor);
                shaderPreview
                        .setShadowLayer(7.0f, 5.0f, 9.0f, shadowColor);
                stylePreview
                        .getPaint()
                        .setShadowLayer(7.0f, 5.0f, 9.0f, shadowColor);
                shaderPreview
                        .getPaint()
                        .setShadowLayer(7.0f, 5.0f, 9.0f, shadowColor);
                break;
            case 6:
                stylePreview.setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
                shaderPreview.setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
                stylePreview.getPaint()
                        .setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
                shaderPreview.getPaint()
                        .setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
                break;
            default:
                stylePreview
                        .getPaint()
                        .setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                shaderPreview
                        .getPaint()
                        .setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                stylePreview
                        .setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                shaderPreview
                        .setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                break;
        }
        // The paint changes alone do not redraw, so both previews are invalidated after any case.
        stylePreview.invalidate();
        shaderPreview.invalidate();
    }

    /**
     * Seeds the controls and previews from setProperties values. The float values are truncated
     * into the bars: blur 3.7 becomes progress 3, and anything above 25 is clamped by the bar.
     * Paint alpha goes to the view as a fraction and to the paint as is; alpha 128 gives view
     * alpha 128/255, about 0.5. Called before the seek bar listeners are attached, so these
     * setProgress calls are not reported to the host.
     */
    private void applyTextProperties() {
        opacitySeekBar.setProgress(opacity);
        blurSeekBar.setProgress((int) blur);
        xOffsetSeekBar.setProgress((int) shadowX);
        yOffsetSeekBar.setProgress((int) shadowY);

        stylePreview.getPaint().setColor(paint.getColor());
        stylePreview.setTextColor(paint.getColor());
        stylePreview.setTypeface(paint.getTypeface());
        stylePreview.getPaint().setTypeface(paint.getTypeface());
        stylePreview.setShadowLayer(blur, shadowX, shadowY, shadowColor);
        stylePreview.setAlpha(paint.getAlpha() / 255f);
        stylePreview.getPaint().setAlpha(paint.getAlpha());
        stylePreview.getPaint().setShader(paint.getShader());

        shaderPreview.getPaint().setColor(paint.getColor());
        shaderPreview.setTextColor(paint.getColor());
        shaderPreview.setTypeface(paint.getTypeface());
        shaderPreview.getPaint().setTypeface(paint.getTypeface());
        shaderPreview.setShadowLayer(blur, shadowX, shadowY, shadowColor);
        shaderPreview.setAlpha(paint.getAlpha() / 255f);
        shaderPreview.getPaint().setAlpha(paint.getAlpha());
        shaderPreview.getPaint().setShader(paint.getShader());

        // Applies the stored angle to the previews only; the curve bar itself still starts at its
        // centre.
        shaderPreview.setCurvingAngle(curveAngle);
        stylePreview.setCurvingAngle(curveAngle);

        shaderPreview.invalidate();
        stylePreview.invalidate();

    }

    /**
     * The order matters. The previews are found before any helper whose callbacks use them. The
     * bar maxima are set before applyTextProperties so seeded values clamp to 25. The seek bar
     * listeners are attached only after seeding, so seeding sends nothing to the host.
     */
    private void setupViews(View view) {
        bindIcons(view);

        // Both previews use the id txtPreview, so each is looked up inside its own panel container
        // to get the right one.
        stylePreview = (TalleTorView) view.findViewById(R.id.view_text_preview_text_style)
                .findViewById(R.id.txtPreview);

        shaderPreview = (TalleTorView) view.findViewById(R.id.view_text_preview_shader)
                .findViewById(R.id.txtPreview);

        stylePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        shaderPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        fontPanel = view.findViewById(R.id.view_fonts);
        shadowPanel = view.findViewById(R.id.view_shadow);
        colorPanel = view.findViewById(R.id.view_colors);
        shaderOption = view.findViewById(R.id.ll_shader_option);
        final LinearLayout leftOption = (LinearLayout) view.findViewById(R.id.ll_left_option);
        final LinearLayout rightOption = (LinearLayout) view.findViewById(R.id.ll_right_option);
        shaderOption.setOnClickListener(this);
        shaderPanel = view.findViewById(R.id.view_shader);
        styleOption = view.findViewById(R.id.ll_style_option);
        styleOption.setOnClickListener(this);
        stylePanel = view.findViewById(R.id.view_style);
        curvePanel = view.findViewById(R.id.view_curve);
        opacityPanel = view.findViewById(R.id.view_text_opacity);
        curveOption = view.findViewById(R.id.ll_curve);
        sizeOption = view.findViewById(R.id.ll_size_option);
        sizePanel = view.findViewById(R.id.view_text_font_size);
        curveOption.setOnClickListener(this);
        sizeOption.setOnClickListener(this);
        fontOption = view.findViewById(R.id.ll_font);
        editTextOption = view.findViewById(R.id.ll_edit_text);
        colorOption = view.findViewById(R.id.ll_text_color);
        shadowOption = view.findViewById(R.id.ll_shadow);
        opacityOption = view.findViewById(R.id.ll_opacity);

        fontOption.setOnClickListener(this);
        editTextOption.setOnClickListener(this);
        colorOption.setOnClickListener(this);
        shadowOption.setOnClickListener(this);
        opacityOption.setOnClickListener(this);

        // OnScrollChangeListener exists only from API 23, so below that the arrows change only
        // when tapped. When the visible right edge reaches the child's right edge the left arrow
        // appears; for example x 800 plus width 400 reaches a child ending at 1200. At x 0 the
        // arrows swap back.
        final HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
                    if (scrollView.getChildCount() > 0) {
                        View child = scrollView.getChildAt(0);
                        int visibleWidth = x + scrollView.getWidth();
                        int totalWidth = child.getRight();
                        if (visibleWidth >= totalWidth) {
                            leftOption.setVisibility(View.VISIBLE);
                            rightOption.setVisibility(View.GONE);
                        }
                    }
                    if (x == 0) {
                        leftOption.setVisibility(View.GONE);
                        rightOption.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Jumps to one end of the option bar and swaps the arrows to match, without waiting for a
        // scroll event.
        leftOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.fullScroll(View.FOCUS_LEFT);
                leftOption.setVisibility(View.GONE);
                rightOption.setVisibility(View.VISIBLE);
            }
        });

        rightOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.fullScroll(View.FOCUS_RIGHT);
                leftOption.setVisibility(View.VISIBLE);
                rightOption.setVisibility(View.GONE);
            }
        });

        // This is the same grid that setupShaderGrid fills; here only its background is made
        // transparent.
        final GridView gridColor = (GridView) view.findViewById(R.id.gridview_color);
        gridColor.setBackgroundColor(getResources().getColor(R.color.transparent));

        setupShaderTabs(view);
        setupStyleList(view);
        setupFontSizeSeekBar(view);
        setupCurveSeekBar(view);

        setupColorPicker(view);
        fontNames = getResources().getStringArray(R.array.font_names);
        fontPaths = getResources().getStringArray(R.array.font_path);
        // Passes this fragment as the listener, so tapping a font row calls onFontSelected.
        OptionBuilder.buildFontOptions(getActivity(), (LinearLayout) fontPanel.findViewById(R.id.layout_items),
                this, fontNames, fontPaths);

        // Throws ClassCastException if the activity does not implement PropertiesListener; every
        // later callback depends on this field.
        listener = (PropertiesListener) getActivity();

        opacitySeekBar = (SeekBar) view.findViewById(R.id.seekbar_opacity);

        blurSeekBar = (SeekBar) view.findViewById(R.id.seekbar_blur);
        // Blur and both offsets run 0..25, so the shadow offsets set from these bars are never
        // negative.
        blurSeekBar.setMax(25);


        xOffsetSeekBar = (SeekBar) view.findViewById(R.id.seekbar_xoffset);
        xOffsetSeekBar.setMax(25);

        yOffsetSeekBar = (SeekBar) view.findViewById(R.id.seekbar_yoffset);
        yOffsetSeekBar.setMax(25);
        if (isEditMode) {
            applyTextProperties();
        } else {
            // Outside edit mode, both previews start in the accent colour and a fixed font loaded
            // from an asset path. Nothing here is sent to the host.
            stylePreview.setTextColor(getResources().getColor(R.color.colorAccent));
            stylePreview.getPaint().setColor(getResources().getColor(R.color.colorAccent));

            Typeface typeface = FontLoader.loadTypeface(getActivity(), "fonts/AlexBrush-Regular.ttf");
            stylePreview.setTypeface(typeface);
            stylePreview.getPaint().setTypeface(typeface);

            shaderPreview.setTypeface(typeface);
            shaderPreview.setTextColor(getResources().getColor(R.color.colorAccent));
            shaderPreview.getPaint().setTypeface(typeface);
            shaderPreview.getPaint().setColor(getResources().getColor(R.color.colorAccent));

            shaderPreview.invalidate();
            stylePreview.invalidate();
        }


        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed unchanged as an alpha value to the host and to both paints;
                // the views take it as a 0..1 fraction.
                listener.setOpacity(progress);

                stylePreview.setAlpha(progress / 255f);
                shaderPreview.setAlpha(progress / 255f);

                stylePreview.getPaint().setAlpha(progress);
                shaderPreview.getPaint().setAlpha(progress);

                shaderPreview.invalidate();
                stylePreview.invalidate();
            }
        });

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the new radius and resends the full shadow with the current offsets and
                // colour; for example radius 10 with dx 5 and dy 0 sends setShadow(10, 5, 0,
                // colour). Under Paint's rules a radius of 0 removes the shadow layer, so the
                // offset bars show no effect until blur is above 0.
                shadowRadius = progress;
                stylePreview.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                stylePreview.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                shaderPreview.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                shaderPreview.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                shaderPreview.invalidate();
                stylePreview.invalidate();
                listener.setShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });

        xOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same pattern as the blur bar: only dx changes, and the whole shadow is reapplied
                // and resent.
                shadowDx = progress;
                stylePreview.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                stylePreview.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                shaderPreview.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                shaderPreview.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                shaderPreview.invalidate();
                stylePreview.invalidate();
                listener.setShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });

        yOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same pattern again for dy.
                shadowDy = progress;
                stylePreview.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                stylePreview.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                shaderPreview.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                shaderPreview.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                shaderPreview.invalidate();
                stylePreview.invalidate();
                listener.setShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });

        // The done button closes only the colour panel; the other panels are left as they are.
        view.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (colorPanel.isShown()) {
                    colorPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each icon and label gets a colour selector, so calling setSelected on an option in onClick
     * or clearOptionSelection recolours its icon and label without further code.
     */
    private void bindIcons(View view) {

        keyboardIcon = (AppCompatImageView) view.findViewById(R.id.image_keyboard);
        sizeIcon = (AppCompatImageView) view.findViewById(R.id.image_size);
        fontIcon = (AppCompatImageView) view.findViewById(R.id.image_font);
        colorIcon = (AppCompatImageView) view.findViewById(R.id.image_color);
        shadowIcon = (AppCompatImageView) view.findViewById(R.id.image_shadow);
        opacityIcon = (AppCompatImageView) view.findViewById(R.id.image_opacity);
        styleIcon = (AppCompatImageView) view.findViewById(R.id.image_style);
        shaderIcon = (AppCompatImageView) view.findViewById(R.id.image_shader);
        curveIcon = (AppCompatImageView) view.findViewById(R.id.image_curve);
        arrowRightIcon = (AppCompatImageView) view.findViewById(R.id.image_arrow_right);
        arrowLeftIcon = (AppCompatImageView) view.findViewById(R.id.image_arrow_left);

        keyboardLabel = (TextView) view.findViewById(R.id.txt_keyboard);
        sizeLabel = (TextView) view.findViewById(R.id.txt_size);
        fontLabel = (TextView) view.findViewById(R.id.txt_font);
        colorLabel = (TextView) view.findViewById(R.id.txt_color);
        shadowLabel = (TextView) view.findViewById(R.id.txt_shadow);
        opacityLabel = (TextView) view.findViewById(R.id.txt_opacity);
        styleLabel = (TextView) view.findViewById(R.id.txt_style);
        shaderLabel = (TextView) view.findViewById(R.id.txt_shader);
        curveLabel = (TextView) view.findViewById(R.id.txt_curve);

        sizeIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_icon));
        fontIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_icon));
        colorIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_icon));
        shadowIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_icon));
        opacityIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_icon));
        styleIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_icon));
        shaderIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_icon));
        curveIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_icon));

        keyboardLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_text));
        sizeLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_text));
        fontLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_text));
        colorLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_text));
        shadowLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_text));
        opacityLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_text));
        styleLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_text));
        shaderLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_text));
        curveLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_text_art_option_text));
    }

    /**
     * Each slider move builds a palette derived from the picked colour and rebuilds the main
     * colour row. Swatch taps go to onColorSelected, which changes the text colour rather than the
     * shadow.
     */
    private void setupColorPicker(View view) {
        ColorPaletteSeekBar colorSeeker = (ColorPaletteSeekBar) view.findViewById(R.id.colorSlider);
        colorSeeker.setOnColorChangeListener(new ColorPaletteSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChange(int colorBarPosition, int alphaBarPosition, int color) {
                int[] colors = ColorPalettes.createPalette(color);
                LinearLayout colorListLayout = (LinearLayout) colorPanel.findViewById(R.id.layout_items);
                OptionBuilder.buildColorPalette(getActivity(), colorListLayout, TalleTorPropertiesFragment.this, colors);
            }
        });
    }

    /**
     * Every panel branch deselects all options, hides every other panel and toggles its own panel.
     * isShown is true only if the panel and all its ancestors are visible, so a second tap on the
     * same option closes the panel and leaves nothing selected.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_size_option) {
            clearOptionSelection();
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            if (sizePanel.isShown()) {
                sizePanel.setVisibility(View.GONE);
            } else {
                sizeOption.setSelected(true);
                sizePanel.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.ll_shader_option) {
            clearOptionSelection();
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
            if (shaderPanel.isShown()) {
                shaderPanel.setVisibility(View.GONE);
            } else {
                shaderOption.setSelected(true);
                // The current text is copied into the preview on opening so it shows what the user
                // typed.
                shaderPreview.setText(currentText);
                shaderPanel.setVisibility(View.VISIBLE);
            }

        } else if (view.getId() == R.id.ll_style_option) {
            clearOptionSelection();
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
            if (stylePanel.isShown()) {
                stylePanel.setVisibility(View.GONE);
            } else {
                styleOption.setSelected(true);
                stylePreview.setText(currentText);
                stylePanel.setVisibility(View.VISIBLE);
            }

        } else if (view.getId() == R.id.ll_curve) {
            // This branch and the ones after it toggle first and hide the others afterwards; the
            // result is the same because the hidden panels never include the toggled one.
            clearOptionSelection();
            if (curvePanel.isShown()) {
                curvePanel.setVisibility(View.GONE);
            } else {
                curveOption.setSelected(true);
                curvePanel.setVisibility(View.VISIBLE);
            }
            opacityPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_edit_text) {
            // Edit text opens no panel and leaves any open panel visible; it only clears the
            // selection and hands control to the host.
            clearOptionSelection();
            listener.editText();
        } else if (view.getId() == R.id.ll_font) {
            clearOptionSelection();
            if (fontPanel.isShown()) {
                fontPanel.setVisibility(View.GONE);

            } else {
                fontOption.setSelected(true);
                fontPanel.setVisibility(View.VISIBLE);
            }
            opacityPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_text_color) {
            clearOptionSelection();
            if (colorPanel.isShown()) {
                colorPanel.setVisibility(View.GONE);
            } else {
                colorOption.setSelected(true);
                colorPanel.setVisibility(View.VISIBLE);
            }
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_shadow) {
            clearOptionSelection();
            if (shadowPanel.isShown()) {
                shadowPanel.setVisibility(View.GONE);
            } else {
                shadowOption.setSelected(true);
                shadowPanel.setVisibility(View.VISIBLE);
            }
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_opacity) {
            clearOptionSelection();
            if (opacityPanel.isShown()) {
                opacityPanel.setVisibility(View.GONE);
            } else {
                opacityOption.setSelected(true);
                opacityPanel.setVisibility(View.VISIBLE);
            }
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Deselects every option, then closes the first shown panel found in a fixed order and returns
     * true. It returns false when no panel is shown, so the caller can carry out its own back
     * action; the selection is cleared in that case too.
     */
    public boolean handleBackPressed() {
        boolean handled = true;
        clearOptionSelection();
        if (shaderPanel.isShown()) {
            shaderPanel.setVisibility(View.GONE);
        } else if (stylePanel.isShown()) {
            stylePanel.setVisibility(View.GONE);
        } else if (curvePanel.isShown()) {
            curvePanel.setVisibility(View.GONE);
        } else if (fontPanel.isShown()) {
            fontPanel.setVisibility(View.GONE);
        } else if (colorPanel.isShown()) {
            colorPanel.setVisibility(View.GONE);
        } else if (shadowPanel.isShown()) {
            shadowPanel.setVisibility(View.GONE);
        } else if (opacityPanel.isShown()) {
            opacityPanel.setVisibility(View.GONE);
        } else if (sizePanel.isShown()) {
            sizePanel.setVisibility(View.GONE);
        } else {
            handled = false;
        }
        return handled;
    }
}
