package app.service;

import android.content.Context;
import android.content.Intent;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.SeldelinBaseApps;
import com.seldelin.shared.activity.BaseActivity;

/**
 * Binds an activity to the licence service of the Licence app (component
 * com.seldelin.license/.LicenseService), through the activity's LicenseServiceConnection.
 */
public final class ServiceBinder {

    public static final String LICENSE_SERVICE = ".LicenseService";

    private ServiceBinder() {
    }

    public static Intent createIntent() {
        return SeldelinBaseApps.LICENSE.createIntent(null, LICENSE_SERVICE);
    }

    public static void bind(BaseActivity activity) {
        try {
            // The connection sets bound once the service is connected.
            activity.bindService(createIntent(), activity.serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            BaseApplication.logError("ServiceBinder.bind", e);
        }
    }
}
