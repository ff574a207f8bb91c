package app.device;

/**
 * Device answers cached for the process: whether it has telephony (null until first asked).
 */
public final class DeviceFeatures {
    public static Boolean telephonyAvailable;

    private DeviceFeatures() {
    }
}
