package app.consent;

import app.network.NetworkState;

/**
 * Whether the account chooser may open without a Google account on the device: adding one needs
 * the network, so a device that is offline gets the network-error dialog instead.
 */
public final class ConsentChecker {

    private ConsentChecker() {
    }

    public static boolean check() {
        return NetworkState.isConnected();
    }
}
