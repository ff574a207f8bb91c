package app.navigation;

import android.view.View;

import com.seldelin.shared.activity.BaseActivity;

/**
 * Click on one of the five navigation bar buttons: goes to that level of the screen stack.
 */
public final class NavBarClickListener implements View.OnClickListener {

    public final BaseActivity activity;

    public NavBarClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserActivityTracker.onUserInteraction(activity);
        for (int i = 0; i < activity.getNavBarButtons().length; i++) {
            if (activity.getNavBarButtons()[i] == v) {
                activity.navigateToButton(i);
                return;
            }
        }
    }
}
