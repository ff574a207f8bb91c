/*
 * Observes LiveData for the selector fragment in one of two modes chosen by kind. Kind 1 reloads
 * contacts, and any other kind shows or hides the progress bar according to the Boolean value.
 * Both modes act only while the fragment is at least STARTED.
 */
package contacts.selector;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.seldelin.shared.contacts.fragment.SharedContactsSelectorFragment;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

public final class LiveDataObserver implements Observer {

    public final int kind;
    public final SharedContactsSelectorFragment fragment;

    public LiveDataObserver(SharedContactsSelectorFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            default:
                // The value is cast and unboxed to boolean, so this mode needs a non-null Boolean.
                if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    ((ProgressBarCircularIndeterminate) fragment.binding.progress).setVisibility(((boolean) value) ? View.VISIBLE : View.GONE);
                }
                break;
            case 1:
                // Without READ_CONTACTS the load waits for the permission flow, as elsewhere.
                if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                    && ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    fragment.loadContacts();
                }
                break;
        }

    }

    /**
     * Returns null when the fragment has no view; DelayedContentObserver checks this before
     * posting work to it.
     */
    public View getFragmentView() {
        return fragment.getView();
    }
}
