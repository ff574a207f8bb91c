package app.position;

/**
 * Hears a new position (DispatchRunnable 4).
 */
public interface PositionListener {
    void onPosition(int position);
}
