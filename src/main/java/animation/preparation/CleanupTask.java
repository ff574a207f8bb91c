package animation.preparation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.activity.BaseActivity;

/**
 * Kind 3: brings BaseActivity.wifiSignalLevel up to date from the current Wi-Fi connection (the
 * RSSI broadcasts are missed while no activity is registered). Kinds 0 and 1 are the frame
 * scheduler's startup posts and do nothing.
 */
public final class CleanupTask implements Runnable {

    public final int kind;

    public CleanupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) {
            return;
        }
        Context context = BaseApplication.instance;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info != null && info.getNetworkId() != -1) {
            BaseActivity.wifiSignalLevel = WifiManager.calculateSignalLevel(info.getRssi(), 5);
        }
    }
}
