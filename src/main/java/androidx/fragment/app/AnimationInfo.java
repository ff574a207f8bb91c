package androidx.fragment.app;

/**
 * Stand-in for a fragment's animation info (a library internal that only SwitchRunnable 1
 * reaches): c.a is the special effects controller.
 */
public class AnimationInfo {
    public Info c = new Info();

    public static class Info {
        public Object a;
    }
}
