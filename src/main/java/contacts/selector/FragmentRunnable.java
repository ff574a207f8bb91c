/*
 * Runs one of two fragment actions on whatever thread executes it. Kind 0 reloads contacts, and
 * any other kind sets the view model's loading flag to false. DelayedContentObserver posts kind 0
 * to the UI thread.
 */
package contacts.selector;

import com.seldelin.shared.contacts.fragment.SharedContactsSelectorFragment;

public final class FragmentRunnable implements Runnable {

    public final int kind;

    public final SharedContactsSelectorFragment fragment;

    public FragmentRunnable(SharedContactsSelectorFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fragment.loadContacts();
                break;
            case 1:
                ((SelectorViewModel) fragment.viewModel).loading.setValue(Boolean.FALSE);
                break;
            default:
                ((SelectorViewModel) fragment.viewModel).loading.setValue(Boolean.FALSE);
                break;
        }
    }
}
