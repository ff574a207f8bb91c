package androidx.fragment.app;

/**
 * Stand-in for the special effects controller (a library internal that only SwitchRunnable 1
 * reaches): completeSpecialEffect completes an
 * animation.
 */
public class f1_2 {
    public AnimationInfo completed;

    public void completeSpecialEffect(AnimationInfo animation) {
        completed = animation;
    }
}
