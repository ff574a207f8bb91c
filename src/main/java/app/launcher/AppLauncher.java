package app.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.seldelin.shared.BaseApplication;

/**
 * Opens other apps: whether one is installed, launching it, its store page, and what to do when
 * an activity could not be started.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    /**
     * The package's info, or null when it is not installed.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            return BaseApplication.instance.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /**
     * Starts the app's launcher activity, or opens its store page when it is not installed or has
     * none.
     */
    public static void launch(String packageName, Activity activity) {
        Intent intent = isInstalled(packageName)
                ? BaseApplication.instance.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (intent == null) {
            openStorePage(packageName, activity);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            start(activity, intent);
        } catch (ActivityNotFoundException e) {
            openStorePage(packageName, activity);
        }
    }

    /**
     * The store app's page of the package, else the web page of the store.
     */
    public static void openStorePage(String packageName, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            start(activity, intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                start(activity, web);
            } catch (ActivityNotFoundException ignored) {
                BaseApplication.logError("openStorePage " + packageName, ignored);
            }
        }
    }

    /**
     * An activity of an app that is not installed could not be found: its store page opens and
     * the error counts as handled. Any other start error is left to the caller.
     */
    public static boolean handleStartError(Intent intent, RuntimeException e, Activity activity) {
        if (!(e instanceof ActivityNotFoundException) || intent == null) {
            return false;
        }
        String packageName = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (packageName == null || isInstalled(packageName)) {
            return false;
        }
        openStorePage(packageName, activity);
        return true;
    }

    private static void start(Activity activity, Intent intent) {
        Context context = activity != null ? activity : BaseApplication.instance;
        context.startActivity(intent);
    }
}
