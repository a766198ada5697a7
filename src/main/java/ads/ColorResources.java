/*
 * Fixed int IDs for color resources. populateAdView passes gnt_white to getColor, so each value
 * must match the ID the build assigns to that name, or the lookup fails or yields another color.
 */
package ads;

/**
 * Each field is static final with a literal value, so javac copies the number into every class
 * that reads it; changing a value means recompiling those classes as well.
 */
public final class ColorResources {
    /**
     * Most names ending in _dark and _light come in pairs with consecutive values, as 2131099787
     * and 2131099788 do here.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099787;
    public static final int abc_background_cache_hint_selector_material_light = 2131099788;
    public static final int abc_btn_colored_borderless_text_material = 2131099789;
    public static final int abc_btn_colored_text_material = 2131099790;
    public static final int abc_color_highlight_material = 2131099791;
    public static final int abc_decor_view_status_guard = 2131099792;
    public static final int abc_decor_view_status_guard_light = 2131099793;
    public static final int abc_hint_foreground_material_dark = 2131099794;
    public static final int abc_hint_foreground_material_light = 2131099795;
    public static final int abc_primary_text_disable_only_material_dark = 2131099796;
    public static final int abc_primary_text_disable_only_material_light = 2131099797;
    public static final int abc_primary_text_material_dark = 2131099798;
    public static final int abc_primary_text_material_light = 2131099799;
    public static final int abc_search_url_text = 2131099800;
    public static final int abc_search_url_text_normal = 2131099801;
    public static final int abc_search_url_text_pressed = 2131099802;
    public static final int abc_search_url_text_selected = 2131099803;
    public static final int abc_secondary_text_material_dark = 2131099804;
    public static final int abc_secondary_text_material_light = 2131099805;
    public static final int abc_tint_btn_checkable = 2131099806;
    public static final int abc_tint_default = 2131099807;
    public static final int abc_tint_edittext = 2131099808;
    public static final int abc_tint_seek_thumb = 2131099809;
    public static final int abc_tint_spinner = 2131099810;
    public static final int abc_tint_switch_track = 2131099811;
    public static final int accent_material_dark = 2131099812;
    public static final int accent_material_light = 2131099813;
    /**
     * Values skip between some neighbours, such as 2131099813 to 2131099815 here, so an ID cannot
     * be computed by counting fields.
     */
    public static final int androidx_core_ripple_material_light = 2131099815;
    public static final int androidx_core_secondary_text_default_material_light = 2131099816;
    public static final int background_floating_material_dark = 2131099819;
    public static final int background_floating_material_light = 2131099820;
    public static final int background_material_dark = 2131099822;
    public static final int background_material_light = 2131099823;
    public static final int bright_foreground_disabled_material_dark = 2131099825;
    public static final int bright_foreground_disabled_material_light = 2131099826;
    public static final int bright_foreground_inverse_material_dark = 2131099827;
    public static final int bright_foreground_inverse_material_light = 2131099828;
    public static final int bright_foreground_material_dark = 2131099829;
    public static final int bright_foreground_material_light = 2131099830;
    public static final int button_material_dark = 2131099832;
    public static final int button_material_light = 2131099833;
    public static final int dim_foreground_disabled_material_dark = 2131099904;
    public static final int dim_foreground_disabled_material_light = 2131099905;
    public static final int dim_foreground_material_dark = 2131099906;
    public static final int dim_foreground_material_light = 2131099907;
    public static final int error_color_material_dark = 2131099908;
    public static final int error_color_material_light = 2131099909;
    public static final int foreground_material_dark = 2131099911;
    public static final int foreground_material_light = 2131099912;
    /**
     * The ten gnt_ entries run without a gap from 2131099916 to 2131099925; gnt_white, the last of
     * them, is the native ad template background.
     */
    public static final int gnt_ad_green = 2131099916;
    public static final int gnt_black = 2131099917;
    public static final int gnt_blue = 2131099918;
    public static final int gnt_gray = 2131099919;
    public static final int gnt_green = 2131099920;
    public static final int gnt_outline = 2131099921;
    public static final int gnt_red = 2131099922;
    public static final int gnt_test_background_color = 2131099923;
    public static final int gnt_test_background_color_2 = 2131099924;
    public static final int gnt_white = 2131099925;
    public static final int highlighted_text_material_dark = 2131099928;
    public static final int highlighted_text_material_light = 2131099929;
    public static final int material_blue_grey_800 = 2131100250;
    public static final int material_blue_grey_900 = 2131100251;
    public static final int material_blue_grey_950 = 2131100252;
    public static final int material_deep_teal_200 = 2131100254;
    public static final int material_deep_teal_500 = 2131100255;
    /**
     * Values follow the text order of the names rather than their numeric suffixes, so
     * material_grey_50 sits between 300 and 600.
     */
    public static final int material_grey_100 = 2131100322;
    public static final int material_grey_300 = 2131100323;
    public static final int material_grey_50 = 2131100324;
    public static final int material_grey_600 = 2131100325;
    public static final int material_grey_800 = 2131100326;
    public static final int material_grey_850 = 2131100327;
    public static final int material_grey_900 = 2131100328;
    /**
     * Fields are declared in ascending value order through the whole class, so a search by value
     * can stop at the first field above its target.
     */
    public static final int notification_action_color_filter = 2131100406;
    public static final int notification_icon_bg_color = 2131100407;
    public static final int primary_dark_material_dark = 2131100409;
    public static final int primary_dark_material_light = 2131100410;
    public static final int primary_material_dark = 2131100411;
    public static final int primary_material_light = 2131100412;
    public static final int primary_text_default_material_dark = 2131100413;
    public static final int primary_text_default_material_light = 2131100414;
    public static final int primary_text_disabled_material_dark = 2131100415;
    public static final int primary_text_disabled_material_light = 2131100416;
    /**
     * The ripple pair is 2131100419 and 2131100420; androidx_core_ripple_material_light has a
     * light variant only.
     */
    public static final int ripple_material_dark = 2131100419;
    public static final int ripple_material_light = 2131100420;
    public static final int secondary_text_default_material_dark = 2131100421;
    public static final int secondary_text_default_material_light = 2131100422;
    public static final int secondary_text_disabled_material_dark = 2131100423;
    public static final int secondary_text_disabled_material_light = 2131100424;
    public static final int switch_thumb_disabled_material_dark = 2131100432;
    public static final int switch_thumb_disabled_material_light = 2131100433;
    public static final int switch_thumb_material_dark = 2131100434;
    public static final int switch_thumb_material_light = 2131100435;
    public static final int switch_thumb_normal_material_dark = 2131100436;
    public static final int switch_thumb_normal_material_light = 2131100437;
    /**
     * The tooltip pair closes the class with the highest value, 2131100444.
     */
    public static final int tooltip_background_dark = 2131100443;
    public static final int tooltip_background_light = 2131100444;
}
