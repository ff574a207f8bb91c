/*
 * Reads the app's own package info with GET_PERMISSIONS and returns the requested permission names
 * as a new mutable list.
 */
package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.seldelin.shared.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permissions the app's manifest requests.
 */
public final class AppPermissions {
    private AppPermissions() {
    }

    public static List<String> getRequestedPermissions() {
        BaseApplication application = BaseApplication.instance;
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions.
            if (info.requestedPermissions != null) {
                // The names are copied into an ArrayList, so callers may change the list without
                // touching the package info's array.
                return new ArrayList<>(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the own package is always installed
        }
        // Empty, never null, when there are no permissions or the lookup fails.
        return new ArrayList<>();
    }
}
