/*
 * Turns each edit of the search field into a new contact query. The text, with diacritics removed,
 * is stored in the view model's searchQuery, and then the fragment reloads contacts. The fragment
 * is held weakly by the base watcher, and edits are ignored when it is gone, not added, or lacks
 * the READ_CONTACTS permission.
 */
package contacts.selector;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.Editable;

import com.seldelin.shared.contacts.fragment.SharedContactsSelectorFragment;

import app.fragment.ViewModelFragment;
import app.text.StringUtils;
import app.ui.WeakTextWatcher;

import androidx.core.content.ContextCompat;

public final class SearchTextWatcher extends WeakTextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
        SharedContactsSelectorFragment fragment = (SharedContactsSelectorFragment) ownerRef.get();
        if (fragment != null && fragment.isAdded() && ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            SelectorViewModel viewModel = (SelectorViewModel) fragment.viewModel;
            final String query = StringUtils.removeDiacritics(editable.toString());
            viewModel.searchQuery.setValue(query);
            fragment.loadContacts();
        }
    }

    public SearchTextWatcher(ViewModelFragment owner) {
        super(owner);
    }
}
