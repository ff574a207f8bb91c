package app.report;

import android.content.pm.PackageInfo;
import android.util.Log;

import app.log.AppLog;
import app.log.LogPrinter;
import appcore.AppUtils;

import com.seldelin.shared.BaseApplication;

/**
 * Sends the app's error reports. No report server is named, so a report goes to the app's own
 * log at error level. An uncaught crash is only stored (PREF_P_004..007) for StartupTask, which
 * sends it at the next start when the user agreed.
 */
public final class ReportSender {
    public static final String TAG = "Report";

    private ReportSender() {
    }

    public static void sendReport(String stackTrace, String where, String message, String packageName, String threadName, boolean caught) {
        send(packageName + " [" + threadName + "] " + where + ": " + message, stackTrace);
    }

    public static void sendCrashReport(String stackTrace, String debugInfo, String versionCode, String packageName, String crashedPackageName, boolean caught) {
        send(packageName + " last crash of " + crashedPackageName + " " + versionCode + ": " + debugInfo, stackTrace);
    }

    // Committed at once, because the process ends right after the uncaught exception.
    public static void sendUncaughtReport(String stackTrace, String where, String message, String threadName) {
        BaseApplication application = BaseApplication.instance;
        String versionCode = null;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionCode = String.valueOf(info.getLongVersionCode());
        } catch (Exception e) {
            // the report is stored without a version
        }
        AppUtils.getPreferences().edit()
                .putString("PREF_P_007", stackTrace)
                .putString("PREF_P_005", where + " [" + threadName + "]: " + message)
                .putString("PREF_P_004", application.getPackageName())
                .putString("PREF_P_006", versionCode)
                .commit();
    }

    private static void send(String summary, String stackTrace) {
        if (AppLog.logger.isLoggable(Log.ERROR)) {
            LogPrinter.println(TAG, Log.ERROR, summary + "\n" + stackTrace);
        }
    }
}
