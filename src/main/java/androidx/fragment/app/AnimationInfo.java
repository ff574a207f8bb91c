package androidx.fragment.app;

/**
 * Stand-in for a fragment's animation info (a library internal that only SwitchRunnable 1
 * reaches): info.controller is the special effects controller.
 */
public class AnimationInfo {
    public Info info = new Info();

    public static class Info {
        public Object controller;
    }
}
