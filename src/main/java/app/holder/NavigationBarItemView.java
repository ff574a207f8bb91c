package app.holder;

/**
 * Stand-in for the NavigationBarItemView internals DispatchRunnable's copy reads (a library
 * internal that no job reaches).
 */
public class NavigationBarItemView {
    public static final int[] L = {android.R.attr.state_checked};
    public int badgeAnchor;

    public void i(int anchor) {
        badgeAnchor = anchor;
    }
}
