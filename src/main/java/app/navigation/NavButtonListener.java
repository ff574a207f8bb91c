package app.navigation;

import android.view.View;

import app.contacts.ActivityNavigationAction;
import app.fragment.ViewModelFragment;

import com.seldelin.shared.activity.BaseActivity;

/**
 * Kind 0: the Wi-Fi button opens the internet settings. Kind 1: the settings button opens the
 * quick settings panel of the current screen.
 */
public final class NavButtonListener implements View.OnClickListener {

    public final BaseActivity activity;
    public final int kind;

    public NavButtonListener(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        UserActivityTracker.onUserInteraction(activity);
        if (kind == 0) {
            new ActivityNavigationAction(activity, 4).perform();
            return;
        }
        ViewModelFragment<?> fragment = activity.getCurrentFragment();
        if (fragment != null) {
            fragment.displayQuickSettings();
        }
    }
}
