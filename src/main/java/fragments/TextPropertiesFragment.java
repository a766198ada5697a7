/*
 * Bottom-bar panel for styling a text item. It lists fonts, colors and GIF effects, and turns
 * picks and seek-bar moves into calls on the hosting activity's TextPropertiesListener. initViews
 * runs from onViewCreated and does the setup: it loads the resource arrays and gathers the bundled
 * fonts plus .ttf and .otf files found under the external cache folder. It then fills the option
 * rows through OptionViews and wires the listeners. handleMenuItem switches the visible tool by
 * hiding the other panels and sliding the old currentPanel out; the slide-out end handler then
 * slides the new panel in. The three shadow bars share the blur and offset fields, so every change
 * sends the whole shadow.
 */
package fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.km.picturequotes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.image.OptionViews;
import app.image.SelectionListener;
import items.GifEffects;
import sticker.FontLoader;

public class TextPropertiesFragment extends Fragment implements SelectionListener, View.OnClickListener  {

    /**
     * Set from getActivity() in initViews, which requires the activity to implement
     * TextPropertiesListener.
     */
    private TextPropertiesFragment.TextPropertiesListener callback;
    private View colorsView;
    private View fontsView;
    private SeekBar sizeSeekBar;
    private SeekBar opacitySeekBar;
    private View shadowView;
    /**
     * The tool panel that is showing or about to slide in. handleMenuItem replaces it, and the
     * slide-out end handler makes it visible.
     */
    private View currentPanel;
    private Animation slideOutAnimation;
    private Animation slideInAnimation;
    private LinearLayout textToolsLayout;
    /**
     * Path of the font to preselect. It is matched against the combined bundled-plus-user path
     * list.
     */
    private String selectedFont = "";
    private int[] colorList;
    /**
     * The shadow color stays black; only the blur and the two offsets change, from the seek bars.
     */
    private int shadowColor = Color.BLACK;
    /**
     * Last values of the three shadow bars, kept so any one bar can resend all three. They start
     * at 0.
     */
    private int blur, xOffset, yOffset;
    private SeekBar blurSeekBar;
    private SeekBar xOffsetSeekBar;
    private SeekBar yOffsetSeekBar;
    private BottomNavigationView bottomBar;
    private HorizontalScrollView animationScrollView;
    private String[] fontNames, fontPaths;
    /**
     * Bundled fonts followed by user fonts. Names and paths stay index-aligned, so a position in
     * one list matches the same position in the other.
     */
    private List<String> fontNameList, fontPathList;
    /**
     * Filled by the recursive scanFontFiles, which appends names and paths in pairs so the two
     * lists stay aligned.
     */
    private ArrayList<String> userFontPaths = new ArrayList<>();
    private ArrayList<String> userFontNames = new ArrayList<>();

    /**
     * Takes the path of the font to preselect in the font row.
     */
    public TextPropertiesFragment(String selectedFont) {
        this.selectedFont = selectedFont;
    }

    public TextPropertiesFragment() {
    }

    @Override
    public void onColorSelected(int color) {
        this.callback.setColor(color);
    }

    @Override
    public void onFontSelected(String path) {
        // Each pick builds a Typeface from the path through FontLoader before handing it to the
        // listener.
        this.callback.setFont(FontLoader.loadTypeface(getActivity(), path));
    }

    @Override
    public void onTextureSelected(int effect) {
        this.callback.setGifEffect(effect);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_properties, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs every time the view is created, so the lists, option rows and listeners are rebuilt
        // each time.
        initViews(view);
    }

    private void initViews(View view) {
        // One slide-out animation is shared by every panel switch. Its end listener, set at the
        // end of this method, brings in the next panel.
        this.slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
        this.slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        this.colorList = getResources().getIntArray(R.array.colors_list);
        this.fontsView = view.findViewById(R.id.view_fonts);
        this.shadowView = view.findViewById(R.id.view_shadow);
        this.colorsView = view.findViewById(R.id.view_colors);
        this.animationScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_view_animation);
        // The fonts panel starts as the current panel, so the first tool switch slides it out.
        this.currentPanel = this.fontsView;
        this.textToolsLayout = (LinearLayout) view.findViewById(R.id.layout_text_tools);

        fontNames = getResources().getStringArray(R.array.font_names);
        fontPaths = getResources().getStringArray(R.array.font_path);

        // Must run before the user lists are appended below. A recreated view scans afresh.
        userFontNames.clear();
        userFontPaths.clear();
        // Scans only if the fonts folder exists; a missing folder leaves both user lists empty.
        prepareUserFontsDir();

        fontNameList = new ArrayList<String>();
        fontPathList = new ArrayList<String>();

        // Loops over fontNames.length, so font_path needs at least as many entries as font_names.
        for (int i = 0; i < fontNames.length; i++) {
            fontNameList.add(fontNames[i]);
            fontPathList.add(fontPaths[i]);
        }

        fontNameList.addAll(userFontNames);
        fontPathList.addAll(userFontPaths);

        // indexOf returns -1 when selectedFont is not in the combined list, for example a user
        // font file that has been removed. The -1 is forwarded unchanged.
        int selectedFontPosition = fontPathList.indexOf(selectedFont);

        OptionViews.populateFonts(getActivity(), (LinearLayout) fontsView.findViewById(R.id.layout_items), this,
                fontNameList, fontPathList, selectedFontPosition);
        OptionViews.populateColors(getActivity(), (LinearLayout) colorsView.findViewById(R.id.layout_items), this, this.colorList);
        OptionViews.populateTextures(getActivity(), (LinearLayout) view.findViewById(R.id.layout_gif_effect), this, GifEffects.EFFECTS);


        // The activity must implement TextPropertiesListener, or this cast throws
        // ClassCastException.
        this.callback = (TextPropertiesFragment.TextPropertiesListener) getActivity();

        this.bottomBar = (BottomNavigationView) view.findViewById(R.id.bottom_bar);
        this.bottomBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                handleMenuItem(item);
                // Returning true shows the item as selected in the bar, even for the items that
                // only swap menus.
                return true;
            }
        });

        this.opacitySeekBar = (SeekBar) view.findViewById(R.id.seekbar_opacity);
        this.sizeSeekBar = (SeekBar) view.findViewById(R.id.seekbar_size);
        this.blurSeekBar = (SeekBar) view.findViewById(R.id.seekbar_blur);
        // Blur and both offsets run from 0 to 25. This code sets no maximum for opacity or size.
        this.blurSeekBar.setMax(25);
        this.xOffsetSeekBar = (SeekBar) view.findViewById(R.id.seekbar_xoffset);
        this.xOffsetSeekBar.setMax(25);
        this.yOffsetSeekBar = (SeekBar) view.findViewById(R.id.seekbar_yoffset);
        this.yOffsetSeekBar.setMax(25);
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress goes straight to the listener. fromUser is not checked, so
                // changes made in code are forwarded too.
                callback.setOpacity(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                callback.setSize(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores this bar's value and resends all three. For example, moving blur to 10
                // after x was set to 5 sends blur 10, x 5, y 0 and black, if y was never moved.
                blur = progress;
                callback.setShadow(blur, xOffset, yOffset, shadowColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.xOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                xOffset = progress;
                callback.setShadow(blur, xOffset, yOffset, shadowColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.yOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                yOffset = progress;
                callback.setShadow(blur, xOffset, yOffset, shadowColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Fires after the old panel has slid out. By then currentPanel points at the panel
            // chosen in handleMenuItem, which slides in and becomes visible.
            public void onAnimationEnd(Animation animation) {
                if (TextPropertiesFragment.this.currentPanel != null) {
                    TextPropertiesFragment.this.currentPanel.startAnimation(TextPropertiesFragment.this.slideInAnimation);
                    TextPropertiesFragment.this.currentPanel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void prepareUserFontsDir() {
        // Builds the path <external cache>/TextAnimationTemplates. new File(...).getName() keeps
        // only the last path part of that name.
        File customFontDir = new File(getActivity().getExternalCacheDir().getPath() + File.separatorChar,
                new File("TextAnimationTemplates").getName());

        // Creates the cache directory if it is missing, but not the fonts folder itself. The
        // folder is scanned only once something else has created it.
        if (!customFontDir.getParentFile().exists()) {
            customFontDir.getParentFile().mkdirs();
        }

        if (customFontDir.exists()) {
            scanFontFiles(customFontDir);
        }
    }

    /**
     * Recurses into subfolders and appends each .ttf or .otf file. It returns the shared
     * userFontPaths field, not a new list, and repeated calls keep appending to it.
     */
    public ArrayList<String> scanFontFiles(File fontFiles) {

        File files[] = fontFiles.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    scanFontFiles(files[i]);
                } else {
                    // The suffix check is case-sensitive, so font.TTF is skipped.
                    if (files[i].getName().endsWith(".ttf") || files[i].getName().endsWith(".otf")) {
                        // The display name is the text before the first dot: my.font.ttf becomes
                        // my, and serif.ttf becomes serif.
                        String name[] = files[i].getName().split("\\.");
                        userFontNames.add(name[0]);
                        userFontPaths.add(files[i].getAbsolutePath());
                    }
                }
            }
        }
        return userFontPaths;
    }

    private void handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            // Background hides every tool, including the animation row, and hands control to the
            // listener. currentPanel is left as it was.
            case R.id.action_Background:
                this.opacitySeekBar.setVisibility(View.GONE);
                this.fontsView.setVisibility(View.GONE);
                this.sizeSeekBar.setVisibility(View.GONE);
                this.shadowView.setVisibility(View.GONE);
                this.colorsView.setVisibility(View.GONE);
                this.animationScrollView.setVisibility(View.GONE);
                this.callback.onBackgroundSelected();
                return;
            case R.id.action_animation:
                this.textToolsLayout.setVisibility(View.VISIBLE);
                // Slides out and replaces the current panel only when the target is not already on
                // screen. Picking the visible tool again only re-hides the other panels.
                if (!this.animationScrollView.isShown()) {
                    this.currentPanel.startAnimation(this.slideOutAnimation);
                    this.currentPanel = this.animationScrollView;
                }
                this.opacitySeekBar.setVisibility(View.GONE);
                this.fontsView.setVisibility(View.GONE);
                this.sizeSeekBar.setVisibility(View.GONE);
                this.shadowView.setVisibility(View.GONE);
                this.colorsView.setVisibility(View.GONE);
                return;
            case R.id.action_color:
                this.textToolsLayout.setVisibility(View.VISIBLE);
                if (!this.colorsView.isShown()) {
                    this.currentPanel.startAnimation(this.slideOutAnimation);
                    this.currentPanel = this.colorsView;
                }
                // The target panel is not made visible here; the slide-out end handler does that.
                this.sizeSeekBar.setVisibility(View.GONE);
                this.opacitySeekBar.setVisibility(View.GONE);
                this.fontsView.setVisibility(View.GONE);
                this.shadowView.setVisibility(View.GONE);
                this.animationScrollView.setVisibility(View.GONE);
                return;
            case R.id.action_edit:
                // Edit leaves every panel as it is and only notifies the listener.
                this.callback.onEditSelected();
                return;
            case R.id.action_font:
                this.textToolsLayout.setVisibility(View.VISIBLE);
                if (!this.fontsView.isShown()) {
                    this.currentPanel.startAnimation(this.slideOutAnimation);
                    this.currentPanel = this.fontsView;
                }
                this.opacitySeekBar.setVisibility(View.GONE);
                this.sizeSeekBar.setVisibility(View.GONE);
                this.shadowView.setVisibility(View.GONE);
                this.colorsView.setVisibility(View.GONE);
                this.animationScrollView.setVisibility(View.GONE);
                return;
            case R.id.action_more_end:
                // The two more items swap between the start and end menus. Clearing first keeps
                // the inflated items from being added to the old ones.
                this.bottomBar.getMenu().clear();
                this.bottomBar.inflateMenu(R.menu.menu_text_properties_end);
                return;
            case R.id.action_more_start:
                this.bottomBar.getMenu().clear();
                this.bottomBar.inflateMenu(R.menu.menu_text_properties_start);
                return;
            case R.id.action_opacity:
                if (!this.opacitySeekBar.isShown()) {
                    this.currentPanel.startAnimation(this.slideOutAnimation);
                    this.currentPanel = this.opacitySeekBar;
                }
                this.textToolsLayout.setVisibility(View.VISIBLE);
                this.fontsView.setVisibility(View.GONE);
                this.sizeSeekBar.setVisibility(View.GONE);
                this.shadowView.setVisibility(View.GONE);
                this.colorsView.setVisibility(View.GONE);
                this.animationScrollView.setVisibility(View.GONE);
                return;
            case R.id.action_shadow:
                this.textToolsLayout.setVisibility(View.VISIBLE);
                if (!this.shadowView.isShown()) {
                    this.currentPanel.startAnimation(this.slideOutAnimation);
                    this.currentPanel = this.shadowView;
                }
                this.opacitySeekBar.setVisibility(View.GONE);
                this.sizeSeekBar.setVisibility(View.GONE);
                this.fontsView.setVisibility(View.GONE);
                this.colorsView.setVisibility(View.GONE);
                this.animationScrollView.setVisibility(View.GONE);
                return;
            case R.id.action_size:
                this.textToolsLayout.setVisibility(View.VISIBLE);
                if (!this.sizeSeekBar.isShown()) {
                    this.currentPanel.startAnimation(this.slideOutAnimation);
                    this.currentPanel = this.sizeSeekBar;
                }
                this.opacitySeekBar.setVisibility(View.GONE);
                this.fontsView.setVisibility(View.GONE);
                this.shadowView.setVisibility(View.GONE);
                this.colorsView.setVisibility(View.GONE);
                this.animationScrollView.setVisibility(View.GONE);
                return;
            // Unknown ids do nothing, but the bar's listener still returns true for them.
            default:
                return;
        }
    }

    /**
     * Callbacks the hosting activity must implement; every change made in this panel goes through
     * them.
     */
    public interface TextPropertiesListener {
        void setSize(int size);

        void setOpacity(int opacity);

        void setColor(int color);

        void setFont(Typeface typeFace);

        void onBackgroundSelected();

        void onEditSelected();

        /**
         * Receives the int seek-bar values widened to float, with the color last.
         */
        void setShadow(float shadow, float xOffset, float yOffset, int color);

        void setGifEffect(int effectId);
    }
}
