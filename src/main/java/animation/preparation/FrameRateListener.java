package animation.preparation;

/**
 * Told when an animation's frame rate changes.
 */
public interface FrameRateListener {
    void onFrameRateChanged(int frameRate);
}
