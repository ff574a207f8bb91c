package app.navigation;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.ActivityUtils;

/**
 * A focus change inside the fragment container counts as a user interaction.
 */
public final class FocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus != null) {
            Activity activity = ActivityUtils.getActivity(newFocus.getContext());
            UserActivityTracker.onUserInteraction(activity);
        }
    }
}
