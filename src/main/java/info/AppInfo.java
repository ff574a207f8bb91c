package info;

import com.seldelin.shared.BaseApplication;

/**
 * The application's label, read once when the class loads (BaseApplication.onCreate reads it
 * after setting the instance).
 */
public final class AppInfo {

    public static final String label = BaseApplication.instance.getApplicationInfo()
            .loadLabel(BaseApplication.instance.getPackageManager()).toString();

    private AppInfo() {
    }
}
