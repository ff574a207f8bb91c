package app.theme;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Brings the security provider up to date through Play services, before the activity talks to
 * the network.
 */
public final class ProviderInstallHelper {

    /**
     * Request code of Play services' error dialog; its result makes the activity try again.
     */
    public static final int ERROR_DIALOG_REQUEST_CODE = 1152;

    private ProviderInstallHelper() {
    }

    public static void installIfNeeded(Activity activity, ProviderInstallCallbacks callbacks) {
        ProviderInstaller.installIfNeededAsync(activity, callbacks);
    }

    /**
     * A failure that the user can repair (install, update or enable Play services) shows Play
     * services' dialog for it; any other failure leaves the provider as it is.
     */
    public static void onInstallFailed(Activity activity, int errorCode) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode) && !activity.isFinishing()) {
            availability.showErrorDialogFragment(activity, errorCode, ERROR_DIALOG_REQUEST_CODE);
        }
    }
}
