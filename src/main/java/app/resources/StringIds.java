/*
 * Copies twelve string resource ids from the app's generated R class into plain static fields when
 * the class is initialized. It holds no other state.
 */
package app.resources;

import com.seldelin.contacts.R;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class StringIds {

    /**
     * Each field starts equal to its R.string twin. Because the fields are not final, a later
     * assignment would change what every following reader sees.
     */
    public static int auto_rotate_landscape = R.string.auto_rotate_landscape;

    public static int auto_rotate_portrait = R.string.auto_rotate_portrait;

    public static int auto_rotate_rotation = R.string.auto_rotate_rotation;

    public static int deactivated = R.string.deactivated;

    public static int orientation = R.string.orientation;

    public static int permission_request_title = R.string.permission_request_title;

    public static int permit_draw_overlay = R.string.permit_draw_overlay;

    public static int permit_write_settings = R.string.permit_write_settings;

    /**
     * The four shared_ ids come last, so the whole list stays in alphabetical order of name.
     */
    public static int shared_app_name_home_label = R.string.shared_app_name_home_label;

    public static int shared_please_try_again_later = R.string.shared_please_try_again_later;

    public static int shared_question_mark = R.string.shared_question_mark;

    public static int shared_settings = R.string.shared_settings;
}
