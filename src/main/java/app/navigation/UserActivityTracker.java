package app.navigation;

import android.app.Activity;

/**
 * Told when the user touches a control (clicks, back, focus changes); nothing in this app reads
 * when that was, so nothing is kept.
 */
public final class UserActivityTracker {

    private UserActivityTracker() {
    }

    public static void onUserInteraction(Activity activity) {
    }
}
