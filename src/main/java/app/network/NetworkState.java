package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldelin.shared.BaseApplication;

/**
 * Whether the device is online.
 */
public final class NetworkState {

    /**
     * True when the active network is connected; false without one.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
