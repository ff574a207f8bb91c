/*
 * Runs after a background update of an existing contact and applies its boolean outcome to the
 * edit fragment. saveInProgress is cleared on both paths. On success the view model is marked
 * handled and unmodified and a saved toast is shown. resultCode then chooses between reloading in
 * place (-2) and pressing back. On failure only an error toast appears.
 */
package app.contacts;

import android.widget.Toast;
import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM;
import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.facebook.imagepipeline.nativecode.SharedHelpers;

import app.contacts.loader.ContactLoader;
import app.holder.MultiHolder;
import contacts.res.StringIds;

public final class ContactSaveResultTask
        implements Runnable
{
    public final ContactsEditContactFragment fragment;
    public final MultiHolder contactEdit;
    public final int resultCode;
    public final boolean saved;


    public ContactSaveResultTask(ContactsEditContactFragment fragment, boolean saved, int resultCode, MultiHolder contactEdit)
    {
        this.fragment = fragment;
        this.saved = saved;
        this.resultCode = resultCode;
        this.contactEdit = contactEdit;
    }


    @Override
    public final void run()
    {
        Contact contactFromId;
        ContactsEditContactFragmentVM viewModel = fragment.viewModel;
        viewModel.saveInProgress = false;
        if (this.saved) {
            viewModel.changesHandled = true;
            viewModel.modified = false;
            SharedHelpers.showToast(BaseApplication.instance.getString(StringIds.contacts_edit_contact_fragment_contact_saved), Toast.LENGTH_SHORT);
            // -2 stays on the screen and reloads the saved contact
            if (this.resultCode == -2) {
                // Reloads by the id held in contactEdit.primary, so the fragment rebinds to what
                // the provider now stores rather than to the edited copy.
                contactFromId = ContactLoader.loadContact(((Contact) this.contactEdit.primary).contactId);
                fragment.viewModel.contactEditModel = new MultiHolder(contactFromId);
                fragment.updateContactEditModel();
                fragment.bindFieldsToModel();
            } else if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        } else {
            SharedHelpers.showToast(BaseApplication.instance.getString(StringIds.contacts_edit_contact_fragment_contact_saved_error), Toast.LENGTH_SHORT);
        }
    }
}
