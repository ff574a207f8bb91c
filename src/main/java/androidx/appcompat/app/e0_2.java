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
    public View A, B, G;
    public Window q;
    public Runnable C;
    public ViewPropertyAnimatorCompat D;
    public ActionMode z;

    public void H() {
    }
}
