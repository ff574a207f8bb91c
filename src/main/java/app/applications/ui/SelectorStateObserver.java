/*
 * Acts on SelectorViewModel changes only while the fragment is at least STARTED; values that
 * arrive earlier are dropped, and this class does not replay them. Type 0 restarts the fragment's
 * loader. The default type sets the list title from getEmptyMessage, shows or hides it from
 * emptyVisible, and refreshes the adapter.
 */
package app.applications.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.seldelin.shared.applications.fragment.SharedApplicationsSelectorFragment;

import app.holder.MultiHolder;

/**
 * Observer for selector state. The type field picks how onChanged handles the value: 0 takes a query
 * string, 1 a selectable flag, and any other value a visibility flag.
 */
public final class SelectorStateObserver implements Observer {

    public final int type;
    public final SharedApplicationsSelectorFragment fragment;

    public SelectorStateObserver(int type, SharedApplicationsSelectorFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (type) {
            case 0: {
                String query = (String) value;
                // The started check alone gates the restart; a query set while the fragment is
                // stopped leaves the loader as it was.
                if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    com.facebook.imagepipeline.nativecode.SharedHelpers.initOrRestartLoader(fragment, MultiHolder.ofStoreOwner(fragment));
                }
                break;
            }
            case 1: {
                Boolean selectable = (Boolean) value;
                fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
                break;
            }
            default: {
                Boolean visible = (Boolean) value;
                if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // The flag is read back from the view model rather than from value, so the
                    // title's visibility follows emptyVisible whichever LiveData this observer
                    // watches.
                    boolean shown = Boolean.TRUE.equals(((SelectorViewModel) fragment.viewModel).emptyVisible.getValue());
                    ((TextView) fragment.viewBinding.listTitle).setText(fragment.getEmptyMessage());
                    ((TextView) fragment.viewBinding.listTitle).setVisibility(shown ? View.VISIBLE : View.GONE);
                    // The cells show or hide their delete icons.
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
