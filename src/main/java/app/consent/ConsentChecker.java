package app.consent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldelin.shared.BaseApplication;

/**
 * Whether the account chooser may open without a Google account on the device: adding one needs
 * the network, so a device that is offline gets the network-error dialog instead.
 */
public final class ConsentChecker {

    private ConsentChecker() {
    }

    public static boolean check() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
