package app.navigation;

import app.launcher.AppLauncher;

import com.facebook.imagepipeline.nativecode.SharedHelpers;
import com.seldelin.shared.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Kind 0: opens the app of the given package, or its store page when it is not installed.
 * Kind 1: stores the Google account of the given name as the selected account.
 */
public final class ActivityLaunchTask implements Runnable {

    public final WeakReference<BaseActivity> activityRef;
    public final String value;
    public final int kind;

    public ActivityLaunchTask(BaseActivity activity, String value, int kind) {
        this.activityRef = new WeakReference<>(activity);
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            SharedHelpers.setCurrentAccount(SharedHelpers.findGoogleAccount(value));
            return;
        }
        BaseActivity activity = activityRef.get();
        if (activity != null && activity.isActivityOk()) {
            AppLauncher.launch(value, activity);
        }
    }
}
