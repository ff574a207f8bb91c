package app.applications.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.z_2;

import com.seldelin.shared.applications.fragment.SharedApplicationsSelectorFragment;

import holder.LoaderSupport;

/**
 * Observer for selector state. The type field picks how f handles the value: 0 takes a query
 * string, 1 a selectable flag, and any other value a visibility flag.
 */
public final class SelectorStateObserver implements z_2 {

    public final int type;
    public final SharedApplicationsSelectorFragment fragment;

    public SelectorStateObserver(int type, SharedApplicationsSelectorFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void f(Object o) {
        switch (type) {
            case 0: {
                String query = (String) o;
                // Acts only once the fragment's lifecycle has reached STARTED. Earlier changes are
                // ignored.
                if (fragment.T.c.isAtLeast(Lifecycle.State.STARTED)) {
                    com.facebook.imagepipeline.nativecode.b_2.O(fragment, LoaderSupport.ofStoreOwner(fragment));
                }
                break;
            }
            case 1: {
                Boolean selectable = (Boolean) o;
                fragment.T.c.isAtLeast(Lifecycle.State.STARTED);
                break;
            }
            default: {
                Boolean visible = (Boolean) o;
                if (fragment.T.c.isAtLeast(Lifecycle.State.STARTED)) {
                    Boolean.TRUE.equals(((SelectorViewModel) fragment.viewModel).emptyVisible.d());
                    fragment.getEmptyMessage();
                    throw null;
                }
                break;
            }
        }
    }
}
