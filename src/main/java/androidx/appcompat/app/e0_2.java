package androidx.appcompat.app;

import android.view.ActionMode;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * Stand-in for AppCompatDelegateImpl's action-mode internals (a library internal that only
 * MultiHolder's copy reaches): only the members it uses.
 */
public class e0_2 {
    public View mActionModeView, mActionModePopup, mSubDecor;
    public Window mWindow;
    public Runnable mShowActionModePopup;
    public ViewPropertyAnimatorCompat mFadeAnim;
    public ActionMode mActionMode;

    public void updateBackInvokedCallbackState() {
    }
}
