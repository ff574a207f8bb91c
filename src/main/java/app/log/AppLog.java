/*
 * Static helpers that take a tag from a class's simple name or from the caller, format the message
 * and pass it to LogPrinter, after first asking the shared logger whether the level is loggable.
 * LogPrinter accepts only WARN and ERROR, so each verbose helper neither formats nor prints
 * anything.
 */
package app.log;

import android.util.Log;

import app.ui.delegate.Delegate;

public abstract class AppLog {
    /**
     * Shared gate checked before any formatting, so skipped levels cost no String.format call.
     */
    public static final LogPrinter logger;

    static {
        logger = LogPrinter.instance;
    }

    public static void logError(Class<?> ownerClass, String message) {
        if (logger.isLoggable(Log.ERROR)) {
            LogPrinter.println(ownerClass.getSimpleName(), Log.ERROR, message);
        }
    }

    public static void logErrorFormatted(Class<?> ownerClass, String format, Object... args) {
        if (logger.isLoggable(Log.ERROR)) {
            String simpleName = ownerClass.getSimpleName();
            // A null locale makes String.format apply no localization, so the output does not
            // depend on the device locale.
            String formattedMessage = String.format(null, format, args);
            LogPrinter.println(simpleName, Log.ERROR, formattedMessage);
        }
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (logger.isLoggable(Log.ERROR)) {
            // The throwable's stack trace goes into the message body, under the tag exactly as
            // given.
            LogPrinter.printWithStackTrace(Log.ERROR, tag, message, throwable);
        }
    }

    /**
     * Example: VERBOSE (2) is below WARN (5), so isLoggable returns false and the call returns at
     * once.
     */
    public static void logVerbose(Class<?> ownerClass, String format, Object arg1) {
        if (logger.isLoggable(Log.VERBOSE)) {
            String simpleName = ownerClass.getSimpleName();
            String formattedMessage = String.format((java.util.Locale) null, format, arg1);
            LogPrinter.println(simpleName, Log.VERBOSE, formattedMessage);
        }
    }

    public static void logVerbosePair(Class<?> ownerClass, String format, Object arg1, Object arg2) {
        if (logger.isLoggable(Log.VERBOSE)) {
            String simpleName = ownerClass.getSimpleName();
            String formattedMessage = String.format((java.util.Locale) null, format, arg1, arg2);
            LogPrinter.println(simpleName, Log.VERBOSE, formattedMessage);
        }
    }

    public static void logVerboseTriple(Class<?> ownerClass, String format, Object arg1, Object arg2, Object arg3) {
        if (logger.isLoggable(Log.VERBOSE)) {
            String formattedMessage = String.format((java.util.Locale) null, format, arg1, arg2, arg3);
            if (logger.isLoggable(Log.VERBOSE)) {
                LogPrinter.println(ownerClass.getSimpleName(), Log.VERBOSE, formattedMessage);
            }
        }
    }

    public static void logWarnWithException(Class<?> ownerClass, String message, Exception exception) {
        if (logger.isLoggable(Log.WARN)) {
            LogPrinter.printWithStackTrace(Log.WARN, ownerClass.getSimpleName(), message, exception);
        }
    }

    public static void logWarnFormatted(Class<?> ownerClass, String format, Object... args) {
        if (logger.isLoggable(Log.WARN)) {
            String simpleName = ownerClass.getSimpleName();
            String formattedMessage = String.format(null, format, args);
            LogPrinter.println(simpleName, Log.WARN, formattedMessage);
        }
    }

    public static void logExceptionFormatted(Exception exception, String format, Object... args) {
        if (logger.isLoggable(Log.WARN)) {
            // Warnings from this helper are always tagged with the simple name of Delegate,
            // whatever the caller.
            logWarnWithException(Delegate.class, String.format(null, format, args), exception);
        }
    }

    /**
     * Works like logWarnFormatted, but the tag is given directly instead of taken from a class.
     */
    public static void logWarnTagged(String tag, String format, Object... args) {
        if (logger.isLoggable(Log.WARN)) {
            String message = String.format(null, format, args);
            LogPrinter.println(tag, Log.WARN, message);
        }
    }

    public static void logErrorTagged(String tag, String format, Object... args) {
        if (logger.isLoggable(Log.ERROR)) {
            String message = String.format(null, format, args);
            LogPrinter.println(tag, Log.ERROR, message);
        }
    }
}
