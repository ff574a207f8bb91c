package app.crashreport;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class Strings {

    public static int shared_activity_account_not_selected = R.string.shared_activity_account_not_selected;

    public static int shared_calendar_account_not_syncable = R.string.shared_calendar_account_not_syncable;
}
