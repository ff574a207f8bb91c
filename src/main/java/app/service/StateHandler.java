package app.service;

/**
 * Handles a state posted by DispatchRunnable (kinds above 4).
 */
public interface StateHandler {
    void handleState(int state);
}
