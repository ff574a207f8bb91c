package prefs;

import app.settings.SettingsUris;

/**
 * The crash report consent (PREF_021): defaultValue while the user has not answered, 1 once
 * reports are allowed; fallbackValue when it cannot be read. Apps other than Home read it from
 * the Home app's settings.
 */
public final class PrefValues {

    public static final int defaultValue = -1;
    public static final int fallbackValue = 0;
    public static final String storedIntKey = "PREF_021";

    private PrefValues() {
    }

    /** The Home app's setting, or null when it has none. */
    public static Integer lookup(String key) {
        return SettingsUris.readIntSetting(key);
    }
}
