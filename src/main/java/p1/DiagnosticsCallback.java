package p1;

/**
 * Stand-in for ProfileInstaller's DiagnosticsCallback (a library internal that only the bundled
 * library copies reach): only the members they call.
 */
public interface DiagnosticsCallback {
    void onResultReceived(int code, Object data);
}
