/*
 * Adjusts an animation backend's frame rate within bounds and notifies the backend's listener, and
 * also holds process-wide counters and a concurrent task map for other code to share. On class
 * load, the static block creates the main-thread handler through the lazy holder and posts the two
 * cleanup tasks to it, the front task before the back task. All members are static, so every
 * caller shares one copy of this state.
 */
package animation.preparation;

import android.os.Handler;

import app.animation.frame.AnimationCallbackHandle;
import app.animation.frame.CachingFrameAnimationBackend;
import app.animation.frame.MainHandlerFactory;
import kotlin.Lazy;
import kotlin.LazyKt;
import util.ranges.RangeCoercionKt;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class FrameScheduler {

    public static final AtomicInteger nextFrameId = new AtomicInteger(0);
    public static final AtomicInteger nextTaskId = new AtomicInteger(0);
    public static final AtomicInteger nextRequestId = new AtomicInteger(0);

    public static final ConcurrentHashMap pendingTasks = new ConcurrentHashMap<>();

    /**
     * Shifts the backend's frame rate by {@code dir}, keeping it between half of the
     * frame count and the frame count, and notifies the listener when it changes.
     */
    public static void advanceFrame(final AnimationCallbackHandle callback,
                                    final int dir) {
        // The lower bound is half the frame count, but never below 1; for example, a frameCount of
        // 3 gives 1.5, which becomes 1 after the int cast.
        int minFrame = (int) RangeCoercionKt.coerceAtLeast(callback
                .frameCount * 0.5f, 1.0f);

        CachingFrameAnimationBackend animBackend;
        animBackend = callback
                .backend;

        // With frameCount 10, frameRate 10 and dir +1, coerceIn(11, 5, 10) yields 10, so nothing
        // changes; with dir -1 it yields 9, which is then applied.
        int nextFrameRate = RangeCoercionKt.coerceIn(animBackend.frameRate + dir,
                minFrame, callback.frameCount);
        int currentFrameRate = animBackend.frameRate;

        if (nextFrameRate != currentFrameRate && nextFrameRate != currentFrameRate) {
            // A second clamp to 1..maxFrameRate follows, so a maxFrameRate below minFrame can
            // leave the stored rate under the first bound.
            animBackend.frameRate = RangeCoercionKt.coerceIn(nextFrameRate, 1,
                    animBackend.maxFrameRate);
            FrameRateListener listener = animBackend
                    .getFrameRateListener();
            // The listener is optional; when none is set, the rate still changes silently.
            if (listener != null) {
                listener
                        .onFrameRateChanged(animBackend.frameRate);
            }
        }
    }

    public static final Lazy mainHandler = LazyKt.lazy(
            new MainHandlerFactory(1)
    );

    public static final CleanupTask frontTask = new CleanupTask(0);
    public static final CleanupTask backTask = new CleanupTask(1);

    static {
        ((Handler) mainHandler
                .getValue())
                .post(frontTask);
        ((Handler) mainHandler
                .getValue())
                .post(backTask);
    }

}
