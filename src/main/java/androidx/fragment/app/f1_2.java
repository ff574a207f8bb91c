package androidx.fragment.app;

/**
 * Stand-in for the special effects controller (a library internal that only SwitchRunnable 1
 * reaches): c completes an animation.
 */
public class f1_2 {
    public e_2 completed;

    public void c(e_2 animation) {
        completed = animation;
    }
}
