/*
 * Runnable that starts the stored intent from the stored activity for kind 9 only, and only while
 * ActivityUtils reports the activity as still active.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import app.util.ActivityUtils;

/**
 * Kind 9: starts the intent from the activity (BaseActivity.startAppActivity posts it).
 */
public final class StartActivityTask implements Runnable {

    public final int kind;
    public final Activity activity;
    public final Intent intent;

    public StartActivityTask(int kind, Activity activity, Intent intent) {
        this.kind = kind;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Other kinds do nothing, and a task run after the activity has gone starts nothing.
        if (kind == 9 && ActivityUtils.isActive(activity)) {
            activity.startActivity(intent);
        }
    }
}
