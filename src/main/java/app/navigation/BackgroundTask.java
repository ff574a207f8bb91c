package app.navigation;

import app.crashreport.BackgroundTasks;
import app.display.ActivityTask;

import com.seldelin.shared.activity.BaseActivity;

import license.LicenseState;

import java.lang.ref.WeakReference;

/**
 * Runs when the licence service could not be asked (not bound, or the message failed): the trial
 * check (ActivityTask 13) decides instead. Only a licensed app sets {@link #checked}, which stops
 * the activities from asking again in this process; an unlicensed app is asked at each resume.
 */
public final class BackgroundTask implements Runnable {

    public static volatile boolean checked;

    public final WeakReference<BaseActivity> activityRef;

    public BackgroundTask(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        BaseActivity activity = activityRef.get();
        if (activity == null || !activity.isActivityOk()) {
            return;
        }
        if (LicenseState.licensed) {
            checked = true;
        }
        BackgroundTasks.post(new ActivityTask(activity, 13, (byte) 0));
    }
}
