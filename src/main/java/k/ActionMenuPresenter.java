package k;

/**
 * Stand-in for the menu state of AppCompat's ActionMenuPresenter, a class that AppCompat keeps
 * package-private: j is its callback, h its menu and D the id of its open submenu.
 */
public abstract class ActionMenuPresenter {
    public v_2 j;
    public k_2 h;
    public int D;
}
