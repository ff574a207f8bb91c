package app.holder;

/**
 * Stand-in for the NavigationBarItemView internals DispatchRunnable's copy reads (a library
 * internal that the app never reaches).
 */
public class NavigationBarItemView {
    public int badgeAnchor;

    public void setBadgeAnchor(int anchor) {
        badgeAnchor = anchor;
    }
}
