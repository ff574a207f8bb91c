package app.accessibility;

import java.lang.ref.WeakReference;

import app.crashreport.BackgroundTasks;
import app.holder.ActionRunnable;
import appcore.AppUtils;
import prefs.PrefValues;

/**
 * Crash report consent step of the Home app's activities: while the user has not answered yet
 * (PREF_021 unset), ActionRunnable 20 shows the consent dialog on the activity held here.
 */
public final class CrashReportAgreementTask implements Runnable {

    public WeakReference activityRef;

    @Override
    public void run() {
        if (AppUtils.getStoredInt() == PrefValues.defaultValue) {
            BackgroundTasks.post(new ActionRunnable(20, this));
        }
    }
}
