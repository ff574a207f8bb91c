package app.crashreport;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class SharedStrings {

    public static int shared_error = R.string.shared_error;

    public static int shared_install_app_toast_message = R.string.shared_install_app_toast_message;

    public static int shared_phone_call_ussd_message = R.string.shared_phone_call_ussd_message;

    public static int shared_please_try_again_later = R.string.shared_please_try_again_later;
}
