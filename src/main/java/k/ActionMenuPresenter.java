package k;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Stand-in for the menu state of AppCompat's ActionMenuPresenter, a class that AppCompat keeps
 * package-private: mCallback, mMenu and mOpenSubMenuId.
 */
public abstract class ActionMenuPresenter {
    public MenuPresenter.Callback mCallback;
    public MenuBuilder mMenu;
    public int mOpenSubMenuId;
}
