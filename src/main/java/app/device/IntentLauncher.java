package app.device;

/**
 * Device answers cached for the process: whether it has telephony (null until first asked).
 */
public final class IntentLauncher {
    public static Boolean _telephonyAvailable;

    private IntentLauncher() {
    }
}
