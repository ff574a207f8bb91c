package d4;

import android.util.Log;

/**
 * Fresco's default logging delegate.
 */
public final class b_2 {
    /** Prints the message and the stack trace at the given priority. */
    public static void b(int priority, String tag, String message, Throwable tr) {
        Log.println(priority, tag, message + '\n' + Log.getStackTraceString(tr));
    }
}
