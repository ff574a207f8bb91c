package k;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Stand-in for the callbacks that AppCompat's ActionMenuView keeps package-private:
 * mMenuBuilderCallback and mOnMenuItemClickListener.
 */
public abstract class ActionMenuView {
    public MenuBuilder.Callback mMenuBuilderCallback;
    public androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener mOnMenuItemClickListener;
}
