/*
 * Exposes int values named after dimension resources as public static fields.
 */
package app.res;

/**
 * Abstract and holding only static fields, so it is used without instances.
 */
public abstract class DimenIds {
    /**
     * Unlike AttrIds, no static block reassigns these fields, so callers read the literals written
     * here. Being non-final, they are read at run time rather than inlined into callers.
     */
    public static int compat_button_inset_horizontal_material = 2131101307;
    public static int compat_button_inset_vertical_material = 2131101308;
    public static int compat_button_padding_horizontal_material = 2131101309;
    public static int compat_button_padding_vertical_material = 2131101310;
    public static int compat_control_corner_material = 2131101311;
    public static int compat_notification_large_icon_max_height = 2131101312;
    public static int compat_notification_large_icon_max_width = 2131101313;
    /**
     * These fields are public and non-final, so any code may assign them, and later reads see the
     * new value.
     */
    public static int fastscroll_default_thickness = 2131101379;
    public static int fastscroll_margin = 2131101380;
    public static int fastscroll_minimum_range = 2131101381;
    public static int item_touch_helper_max_drag_scroll_per_frame = 2131101389;
    public static int item_touch_helper_swipe_escape_max_velocity = 2131101390;
    public static int item_touch_helper_swipe_escape_velocity = 2131101391;
    public static int notification_action_icon_size = 2131102020;
    public static int notification_action_text_size = 2131102021;
    public static int notification_big_circle_margin = 2131102022;
    public static int notification_content_margin_start = 2131102023;
    public static int notification_large_icon_height = 2131102024;
    public static int notification_large_icon_width = 2131102025;
    public static int notification_main_column_padding_top = 2131102026;
    public static int notification_media_narrow_margin = 2131102027;
    public static int notification_right_icon_size = 2131102028;
    public static int notification_right_side_padding_top = 2131102029;
    public static int notification_small_icon_background_padding = 2131102030;
    public static int notification_small_icon_size_as_large = 2131102031;
    public static int notification_subtext_size = 2131102032;
    public static int notification_top_pad = 2131102033;
    public static int notification_top_pad_large_text = 2131102034;

}
