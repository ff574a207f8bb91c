package app.settings;

import android.database.Cursor;
import android.net.Uri;

import com.seldelin.shared.BaseApplication;

/**
 * Reads the Home app's settings through its settings provider: content://com.seldelin.home.settings/
 * followed by the key gives one row whose value column holds the setting as text. The keys are the
 * Home app's preference names. Every reader answers null when the provider, the row or the value
 * is missing, so callers fall back to the Home app's preferences.
 */
public final class SettingsUris {

    public static final String AUTHORITY = "com.seldelin.home.settings";
    public static final String VALUE = "value";

    /** Name of the selected Google account. */
    public static final String accountKey = "PREF_004";
    /** Whether the action bar is shown. */
    public static final String showActionBarKey = "PREF_011";
    /** The licence type. */
    public static final String licenseTypeKey = "PREF_016";

    private SettingsUris() {
    }

    public static Uri uriOf(String key) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(key).build();
    }

    public static String read(String key) {
        try (Cursor cursor = BaseApplication.instance.getContentResolver().query(uriOf(key), new String[]{VALUE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // No Home app, or its provider refused the query
        }
        return null;
    }

    public static Boolean readSetting(String key) {
        String value = read(key);
        return value == null ? null : Boolean.valueOf(value);
    }

    public static Integer readIntSetting(String key) {
        String value = read(key);
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
