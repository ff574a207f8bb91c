package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import app.service.ServiceBinder;
import license.LicenseState;

import com.seldelin.shared.SeldelinBaseApps;
import com.seldelin.shared.activity.BaseActivity;

/**
 * Checks on an activity's state, and the licence state as the Licence app has answered it.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * True for null, or an activity that is finishing or destroyed: nothing may be shown on it.
     */
    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActive(Activity activity) {
        return !isFinishingOrDestroyed(activity);
    }

    /**
     * The activity behind a context, unwrapping context wrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True only once the Licence app has answered that the app is licensed.
     */
    public static boolean isLicensed(Context context) {
        return LicenseState.licensed;
    }

    /**
     * Hands the licence over to the Licence app: its licence service is started, and its answer
     * comes back as the licence result broadcast.
     */
    public static void handleLicense(Context context) {
        SeldelinBaseApps.startService(ServiceBinder.createIntent(), context);
    }

    public static void refresh(Activity activity) {
        if (isActive(activity)) {
            activity.recreate();
        }
    }

    /**
     * The Wi-Fi icon is only kept up to date on an activity that is still shown.
     */
    public static boolean shouldShowWifiStatus(BaseActivity activity) {
        return isActive(activity);
    }
}
