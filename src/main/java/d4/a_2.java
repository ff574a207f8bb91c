package d4;

import com.facebook.common.logging.FLog;

/**
 * Fresco's FLog, handed on to the real FLog.
 */
public final class a_2 {
    public static final a_2 a = new a_2();

    /** isLoggable */
    public boolean a(int level) {
        return FLog.isLoggable(level);
    }

    /** Logs a warning. */
    public static void j(String tag, String format, Object... args) {
        FLog.w(tag, format, args);
    }

    /** Logs a verbose message. */
    public static void h(Class<?> cls, String format, Object[] args) {
        FLog.v(cls, format, args);
    }

    /** Logs a verbose message. */
    public static void d(Class<?> cls, String format, Object arg) {
        FLog.v(cls, format, arg);
    }
}
