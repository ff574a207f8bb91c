package app.holder;

/**
 * Hears whether the emoji support initialised (DispatchRunnable 0).
 */
public interface CallbackItem {
    void onInitialized();

    void onFailed();
}
