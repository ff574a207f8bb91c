/*
 * After each text edit, marks the edit-contact view model as modified and copies the field values
 * into the contact. Edits that arrive before the view model reports itself initialized are
 * ignored, so they neither set the modified flag nor trigger the update.
 */
package app.contacts;

import android.text.Editable;
import android.text.TextWatcher;

import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM;

public final class DirtyFlagTextWatcher implements TextWatcher {
    public final ContactsEditContactFragment fragment;

    public DirtyFlagTextWatcher(ContactsEditContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final ContactsEditContactFragmentVM vm = fragment.viewModel;
        if (vm.initialized) {
            vm.modified = true;
            fragment.updateContactFromFields();
        }
    }
}
