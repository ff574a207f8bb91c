package app.navigation;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Remembers when the user last touched a control (clicks, back, focus changes).
 */
public final class UserActivityTracker {

    public static volatile long lastInteraction;

    private UserActivityTracker() {
    }

    public static void onUserInteraction(Activity activity) {
        lastInteraction = SystemClock.uptimeMillis();
    }
}
