package app.crashreport;

/**
 * A listener registered with the Home app's settings service (nativecode getService). When the
 * service connects, each registered listener makes the current settings be applied once.
 */
public interface SettingsServiceListener {
}
