package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import task.TaskRunnable;

/**
 * Watches the activity being recreated below API 28 (ActionRunnable 12): when it pauses after the
 * relaunch was asked for, its stop is run at once (TaskRunnable 3) so that its state is saved.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    /** The token of the activity, set by TaskRunnable 1. */
    public Object currentActivity;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (a == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (destroyed && !stopQueued && !started && currentActivity != null) {
            try {
                Object activityThread = RecreateHelper.activityThreadField.get(a);
                RecreateHelper.mainHandler.postAtFrontOfQueue(new TaskRunnable(3, activityThread, currentActivity));
                stopQueued = true;
            } catch (Throwable e) {
                // the stop is left to the platform
            }
        }
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            destroyed = true;
        }
    }
}
