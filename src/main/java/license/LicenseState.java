package license;

/**
 * What the Licence app has answered in this process (LicenseResultReceiver sets it).
 */
public final class LicenseState {

    /**
     * Result 0 (licensed) has been handled; later result broadcasts are ignored.
     */
    public static volatile boolean resultHandled;

    /**
     * The Licence app answered that the app is licensed. Nothing else sets it.
     */
    public static volatile boolean licensed;

    private LicenseState() {
    }
}
