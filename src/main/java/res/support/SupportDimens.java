/*
 * Named int constants held as literals and grouped by name prefix. The groups are not declared in
 * value order: the fastscroll and item_touch_helper groups come before the lower-valued compat
 * group.
 */
package res.support;

public final class SupportDimens {
    /**
     * The fastscroll entries are consecutive, 2131165349 to 2131165351.
     */
    public static final int fastscroll_default_thickness = 2131165349;
    public static final int fastscroll_margin = 2131165350;
    public static final int fastscroll_minimum_range = 2131165351;
    /**
     * The item_touch_helper entries run from 2131165388 to 2131165390.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165388;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165389;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165390;
    /**
     * The seven compat entries run without a gap from 2131165279 to 2131165285, the lowest values
     * in the class.
     */
    public static final int compat_button_inset_horizontal_material = 2131165279;
    public static final int compat_button_inset_vertical_material = 2131165280;
    public static final int compat_button_padding_horizontal_material = 2131165281;
    public static final int compat_button_padding_vertical_material = 2131165282;
    public static final int compat_control_corner_material = 2131165283;
    public static final int compat_notification_large_icon_max_height = 2131165284;
    public static final int compat_notification_large_icon_max_width = 2131165285;
    /**
     * The fifteen notification entries run without a gap from 2131165786 to 2131165800, so each
     * value is 2131165786 plus its position in this run, counting from 0.
     */
    public static final int notification_action_icon_size = 2131165786;
    public static final int notification_action_text_size = 2131165787;
    public static final int notification_big_circle_margin = 2131165788;
    public static final int notification_content_margin_start = 2131165789;
    public static final int notification_large_icon_height = 2131165790;
    public static final int notification_large_icon_width = 2131165791;
    public static final int notification_main_column_padding_top = 2131165792;
    public static final int notification_media_narrow_margin = 2131165793;
    public static final int notification_right_icon_size = 2131165794;
    public static final int notification_right_side_padding_top = 2131165795;
    public static final int notification_small_icon_background_padding = 2131165796;
    public static final int notification_small_icon_size_as_large = 2131165797;
    public static final int notification_subtext_size = 2131165798;
    public static final int notification_top_pad = 2131165799;
    public static final int notification_top_pad_large_text = 2131165800;
}
