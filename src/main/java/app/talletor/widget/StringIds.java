/*
 * Holds a fixed table of named int constants that other code refers to by name. Every field is a
 * compile-time constant, so javac copies its value into each class that uses it, and a changed
 * value takes effect there only after that class is recompiled. The class holds no state or
 * behavior of its own and serves only as a namespace.
 */
package app.talletor.widget;

/**
 * Being final, together with the private constructor below, means the class can be neither
 * subclassed nor instantiated.
 */
public final class StringIds {

    /**
     * Values rise by one through this first run and then skip ahead, so a constant's value cannot
     * be inferred from its neighbour. Every value in the table is distinct, which lets all of them
     * serve as case labels in a single switch.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int appbar_scrolling_view_behavior = 2131820579;
    public static final int blur = 2131820585;
    public static final int bottom_sheet_behavior = 2131820586;
    public static final int bottomsheet_action_expand_halfway = 2131820588;
    public static final int character_counter_content_description = 2131820610;
    public static final int character_counter_overflowed_content_description = 2131820611;
    public static final int character_counter_pattern = 2131820612;
    public static final int chip_text = 2131820614;
    public static final int clear_text_end_icon_content_description = 2131820616;
    public static final int curve_title = 2131820644;
    public static final int done = 2131820648;
    public static final int error_icon_content_description = 2131820658;
    public static final int exposed_dropdown_menu_content_description = 2131820659;
    public static final int fab_transformation_scrim_behavior = 2131820660;
    public static final int fab_transformation_sheet_behavior = 2131820661;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820686;
    public static final int icon_content_description = 2131820690;
    public static final int item_view_role_description = 2131820695;
    public static final int label = 2131820697;
    public static final int label_cancel_caps = 2131820701;
    public static final int label_distance = 2131820702;
    public static final int label_height = 2131820711;
    public static final int label_opacity = 2131820715;
    public static final int label_text = 2131820723;
    /**
     * The m3_ and material_ entries form one unbroken run, each value one more than the last.
     */
    public static final int m3_ref_typeface_brand_medium = 2131820737;
    public static final int m3_ref_typeface_brand_regular = 2131820738;
    public static final int m3_ref_typeface_plain_medium = 2131820739;
    public static final int m3_ref_typeface_plain_regular = 2131820740;
    public static final int m3_sys_motion_easing_emphasized = 2131820741;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131820742;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131820743;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131820744;
    public static final int m3_sys_motion_easing_legacy = 2131820745;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131820746;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131820747;
    public static final int m3_sys_motion_easing_linear = 2131820748;
    public static final int m3_sys_motion_easing_standard = 2131820749;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131820750;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131820751;
    public static final int material_clock_display_divider = 2131820752;
    public static final int material_clock_toggle_content_description = 2131820753;
    public static final int material_hour_selection = 2131820754;
    public static final int material_hour_suffix = 2131820755;
    public static final int material_minute_selection = 2131820756;
    public static final int material_minute_suffix = 2131820757;
    public static final int material_motion_easing_accelerated = 2131820758;
    public static final int material_motion_easing_decelerated = 2131820759;
    public static final int material_motion_easing_emphasized = 2131820760;
    public static final int material_motion_easing_linear = 2131820761;
    public static final int material_motion_easing_standard = 2131820762;
    public static final int material_slider_range_end = 2131820763;
    public static final int material_slider_range_start = 2131820764;
    public static final int material_timepicker_am = 2131820765;
    public static final int material_timepicker_clock_mode_description = 2131820766;
    public static final int material_timepicker_hour = 2131820767;
    public static final int material_timepicker_minute = 2131820768;
    public static final int material_timepicker_pm = 2131820769;
    public static final int material_timepicker_select_time = 2131820770;
    public static final int material_timepicker_text_input_mode_description = 2131820771;
    /**
     * The mtrl_ entries form another consecutive run, separated from the run above by values that
     * no constant here uses.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820803;
    public static final int mtrl_chip_close_icon_content_description = 2131820804;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820805;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820806;
    public static final int mtrl_picker_a11y_next_month = 2131820807;
    public static final int mtrl_picker_a11y_prev_month = 2131820808;
    public static final int mtrl_picker_announce_current_selection = 2131820809;
    public static final int mtrl_picker_cancel = 2131820810;
    public static final int mtrl_picker_confirm = 2131820811;
    public static final int mtrl_picker_date_header_selected = 2131820812;
    public static final int mtrl_picker_date_header_title = 2131820813;
    public static final int mtrl_picker_date_header_unselected = 2131820814;
    public static final int mtrl_picker_day_of_week_column_header = 2131820815;
    public static final int mtrl_picker_invalid_format = 2131820816;
    public static final int mtrl_picker_invalid_format_example = 2131820817;
    public static final int mtrl_picker_invalid_format_use = 2131820818;
    public static final int mtrl_picker_invalid_range = 2131820819;
    public static final int mtrl_picker_navigate_to_year_description = 2131820820;
    public static final int mtrl_picker_out_of_range = 2131820821;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820822;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820823;
    public static final int mtrl_picker_range_header_selected = 2131820824;
    public static final int mtrl_picker_range_header_title = 2131820825;
    public static final int mtrl_picker_range_header_unselected = 2131820826;
    public static final int mtrl_picker_save = 2131820827;
    public static final int mtrl_picker_text_input_date_hint = 2131820828;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820829;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820830;
    public static final int mtrl_picker_text_input_day_abbr = 2131820831;
    public static final int mtrl_picker_text_input_month_abbr = 2131820832;
    public static final int mtrl_picker_text_input_year_abbr = 2131820833;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820834;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820835;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820836;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820837;
    public static final int mtrl_timepicker_confirm = 2131820838;
    public static final int ok = 2131820848;
    public static final int password_toggle_content_description = 2131820853;
    public static final int path_password_eye = 2131820854;
    public static final int path_password_eye_mask_strike_through = 2131820855;
    public static final int path_password_eye_mask_visible = 2131820856;
    public static final int path_password_strike_through = 2131820857;
    public static final int search_menu_title = 2131820896;
    public static final int status_bar_notification_info_overflow = 2131820918;
    public static final int text_art_style = 2131820938;
    public static final int texture = 2131820955;
    public static final int txt_color = 2131820965;
    public static final int txt_font = 2131820970;
    public static final int txt_opacity = 2131820982;
    public static final int txt_shadow = 2131820985;
    public static final int txt_size = 2131820987;
    public static final int txt_text = 2131820990;
    /**
     * From here on the entries are not in value order; please_write_something, for example, is
     * smaller than the txt_ values above it. Code that searches the table or adds to it cannot
     * assume it is sorted.
     */
    public static final int please_write_something = 2131820873;
    public static final int tab_candy = 2131820920;
    public static final int tab_hotmetal = 2131820922;
    public static final int tab_text = 2131820927;
    public static final int txt_dexati = 2131820966;

    /**
     * Private, so no instance can be made; the fields are reached through the class name.
     */
    private StringIds() {
    }
}
