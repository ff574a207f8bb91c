/*
 * Runs one edit-fragment call picked by actionId: 0 shows the ID dialog, 1 saves with button id 0,
 * 2 picks a photo, and every other id, negatives included, deletes the contact.
 */
package app.contacts;

import com.seldelin.contacts.fragments.ContactsEditContactFragment;

import app.dialogs.ActionTask;

public final class ContactEditDispatch
        implements ActionTask
{
    public final int actionId;
    public final ContactsEditContactFragment fragment;


    public ContactEditDispatch(ContactsEditContactFragment fragment, int actionId)
    {
        this.actionId = actionId;
        this.fragment = fragment;
    }


    @Override
    public void perform()
    {
        switch (actionId) {
            case 0:
                fragment.showSkypeIdDialog();
                return;
            case 1:
                fragment.doSaveContact(0);
                return;
            case 2:
                fragment.pickPhoto();
                return;
            default:
                fragment.doDeleteContact();
        }
    }
}
