package app.animation.frame;

/**
 * The key under which FrameScheduler tracks one running animation (Fresco's DynamicRenderingFps):
 * fps and frameCount are the animation's own frame rate.
 */
public final class AnimationCallbackHandle {
    public final CachingFrameAnimationBackend backend;
    public int fps;
    public int frameCount;

    public AnimationCallbackHandle(CachingFrameAnimationBackend backend) {
        this.backend = backend;
        this.fps = backend.maxFrameRate;
        this.frameCount = backend.maxFrameRate;
    }
}
