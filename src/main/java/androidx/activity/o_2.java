package androidx.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FullyDrawnReporter (a library internal that only ActionRunnable 2 reaches).
 */
public class o_2 {
    public final List<Runnable> callbacks = new ArrayList<>();
    public boolean reported;

    /** Reports fully drawn once: every waiting callback runs. */
    public static void b(o_2 reporter) {
        synchronized (reporter.callbacks) {
            if (reporter.reported) {
                return;
            }
            reporter.reported = true;
            for (Runnable callback : reporter.callbacks) {
                callback.run();
            }
            reporter.callbacks.clear();
        }
    }
}
