/*
 * Writes to the Android log with every tag prefixed by unknown:, either as the plain message or as
 * the message followed by a newline and the throwable's stack trace.
 */
package app.log;

import android.util.Log;

public final class LogPrinter {
    public static final LogPrinter instance = new LogPrinter();

    public static void println(String tag, int priority, String message) {
        Log.println(priority, "unknown:" + tag, message);
    }

    public static void printWithStackTrace(int priority, String tag, String message, Throwable throwable) {
        String errorString = Log.getStackTraceString(throwable);
        Log.println(priority, "unknown:".concat(tag), message + "\n" + errorString);
    }

    // Only warnings and errors are printed
    public final boolean isLoggable(int priority) {
        return priority >= Log.WARN;
    }
}
