package support;

import app.crashreport.SettingsServiceListener;

/**
 * The application's listener on the Home app's settings service: its settings are applied on
 * every connection.
 */
public final class NativeCodeCallback implements SettingsServiceListener {
}
