/*
 * Exposes the app-name string ids as static ints, each copied from the generated R when the class
 * is first initialized.
 */
package common;

import com.seldelin.contacts.R;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class string {

    /**
     * Each value is read from R once, at class initialization; a later assignment to any field
     * here changes the id every later reader gets.
     */
    public static int shared_app_name_applications_label = R.string.shared_app_name_applications_label;

    public static int shared_app_name_calendar_label = R.string.shared_app_name_calendar_label;

    public static int shared_app_name_contacts_label = R.string.shared_app_name_contacts_label;

    public static int shared_app_name_leisures_label = R.string.shared_app_name_leisures_label;

    public static int shared_app_name_message_label = R.string.shared_app_name_message_label;

    public static int shared_app_name_phone_and_sms_label = R.string.shared_app_name_phone_and_sms_label;

    public static int shared_app_name_phone_label = R.string.shared_app_name_phone_label;

    public static int shared_app_name_photos_label = R.string.shared_app_name_photos_label;

    /**
     * This is the only field here without the _label suffix; the names are kept as R defines them.
     */
    public static int shared_app_name_seldelin = R.string.shared_app_name_seldelin;

    public static int shared_app_name_web_label = R.string.shared_app_name_web_label;
}
