package app.navigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldelin.shared.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Time tick, date, time zone and clock changes: the navigation bar title is set again.
 */
public final class TimeReceiver extends BroadcastReceiver {

    public final WeakReference<BaseActivity> activityRef;

    public TimeReceiver(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseActivity activity = activityRef.get();
        if (activity != null && activity.isActivityOk()) {
            activity.updateNavigationBarTitleText();
        }
    }
}
