package k;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Stand-in for the callbacks that AppCompat's ActionMenuView keeps package-private: A is its menu-
 * builder callback and F its item click listener.
 */
public abstract class ActionMenuView {
    public MenuBuilder.Callback A;
    public androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener F;
}
