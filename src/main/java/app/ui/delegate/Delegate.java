package app.ui.delegate;

/**
 * The tag class of AppLog.logExceptionFormatted's warnings.
 */
public final class Delegate {
    private Delegate() {
    }
}
