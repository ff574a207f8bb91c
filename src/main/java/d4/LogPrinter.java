package d4;

import android.util.Log;

/**
 * The println of Fresco's default logging delegate: the message, then the stack trace.
 */
public final class LogPrinter {
    /** Prints the message and the stack trace at the given priority. */
    public static void println(int priority, String tag, String message, Throwable tr) {
        Log.println(priority, tag, message + '\n' + Log.getStackTraceString(tr));
    }
}
