package k;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Stand-in for the menu state of AppCompat's ActionMenuPresenter, a class that AppCompat keeps
 * package-private: j is its callback, h its menu and D the id of its open submenu.
 */
public abstract class ActionMenuPresenter {
    public MenuPresenter.Callback j;
    public MenuBuilder h;
    public int D;
}
