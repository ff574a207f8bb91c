/*
 * Receives connectivity and Wi-Fi broadcasts for one activity. An RSSI change updates the static
 * BaseActivity.wifiSignalLevel, and every broadcast then asks the activity, if it is still
 * reachable and ok, to schedule a refresh.
 */
package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.seldelin.shared.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Kind 1: connectivity, Wi-Fi state and RSSI broadcasts for a BaseActivity. An RSSI change sets
 * BaseActivity.wifiSignalLevel (0-4); every broadcast then refreshes the Wi-Fi icon.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {

    public final int kind;
    /**
     * A weak reference, so a registered receiver does not keep the activity reachable.
     */
    public final WeakReference<BaseActivity> activityRef;

    public ConnectivityReceiver(int kind, BaseActivity activity) {
        this.kind = kind;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
            // Five levels map the RSSI to 0-4. A missing extra falls back to -200, which gives
            // level 0.
            BaseActivity.wifiSignalLevel = WifiManager.calculateSignalLevel(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200), 5);
        }
        // The level above is static, so it is stored even when the activity has already been
        // collected.
        BaseActivity activity = activityRef.get();
        if (activity != null && activity.isActivityOk()) {
            activity.scheduleRefresh();
        }
    }
}
