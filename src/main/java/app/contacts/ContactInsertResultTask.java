/*
 * Runs after the background insert and turns its SpecialId result into feedback on the edit
 * fragment. On success it marks the view model handled and unmodified, shows a saved toast, and
 * either reloads in place or presses back. A duplicate result offers a yes/no dialog, and a
 * failure shows an error toast. resultCode comes from the save request and decides whether a
 * successful save stays on screen.
 */
package app.contacts;

import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM;
import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.facebook.imagepipeline.nativecode.SharedHelpers;

import app.util.ActivityUtils;
import app.contacts.loader.ContactLoader;
import app.contacts.loader.SpecialId;
import app.dialogs.DialogActionTask;
import app.holder.MultiHolder;
import contacts.res.StringIds;

/**
 * Applies the outcome of an insert: INSERTED, INSERT_FAILED, or any other SpecialId for an
 * existing matching contact.
 */
public final class ContactInsertResultTask
        implements Runnable
{
    public final MultiHolder contactEdit;
    public final ContactsEditContactFragment fragment;
    /**
     * Compared by identity with the shared INSERTED and INSERT_FAILED instances, so a SpecialId
     * built from the duplicate lookup falls into the dialog branch.
     */
    public final SpecialId insertResult;
    public final int resultCode;


    public ContactInsertResultTask(ContactsEditContactFragment fragment, SpecialId insertResult, int resultCode, MultiHolder contactEdit)
    {
        this.fragment = fragment;
        this.insertResult = insertResult;
        this.resultCode = resultCode;
        this.contactEdit = contactEdit;
    }


    @Override
    public final void run()
    {
        ContactsEditContactFragmentVM viewModel = fragment.viewModel;
        // Cleared on every path, including the error toast and the early return for a finishing
        // activity.
        viewModel.saveInProgress = false;
        if (insertResult == SpecialId.INSERTED) {
            viewModel.changesHandled = true;
            viewModel.modified = false;
            SharedHelpers.showToast(BaseApplication.instance.getString(StringIds.contacts_edit_contact_fragment_contact_saved), Toast.LENGTH_SHORT);
            // -2 stays on the screen and reloads the saved contact
            if (this.resultCode == -2) {
                // contactEdit.primary holds the contact id written back by the insert. The
                // reloaded contact replaces the fragment's edit model before the fields are
                // rebound.
                Contact contactFromId = ContactLoader.loadContact(((Contact) this.contactEdit.primary).contactId);
                if (contactFromId != null) {
                    fragment.viewModel.contactEditModel = new MultiHolder(contactFromId);
                    fragment.updateContactEditModel();
                    fragment.bindFieldsToModel();
                    return;
                }
                // Reached only when the reload finds no contact for that id.
                throw new RuntimeException("Contact from ID was null! 2");
            } else if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        } else {
            if (insertResult != SpecialId.INSERT_FAILED) {
                // A matching contact already exists: offer to display it
                FragmentActivity activity = fragment.getActivity();
                String title = fragment.getString(StringIds.contacts_edit_contact_fragment_contact_saved_error);
                // insertResult.label, read from the lookup cursor's second column, is formatted
                // into the message.
                String message = BaseApplication.instance.getString(StringIds.contacts_edit_contact_fragment_contact_contact_already_exists_do_you_want_to_display_it, insertResult.label);
                // Carries action 3 and the matched SpecialId into the yes/no dialog. It is built
                // before the activity check, but the dialog is shown only when the activity is
                // still usable.
                DialogActionTask dialogActionTask = new DialogActionTask(3, fragment, insertResult);
                if (ActivityUtils.isFinishingOrDestroyed(activity)) {
                    return;
                }
                SharedHelpers.createYesNoDialog(activity, title, message, dialogActionTask, null, true).show();
            } else {
                SharedHelpers.showToast(BaseApplication.instance.getString(StringIds.contacts_edit_contact_fragment_contact_saved_error), Toast.LENGTH_SHORT);
            }
        }
    }
}
