/*
 * Wraps an owner object, an int value and an action id so one small object can act as either a
 * dialog action or a touch handler. As an ActionTask, owner is cast to the edit-contact fragment
 * and value is read as a button id. As a ViewEventListener, owner is cast to a side-sheet behavior
 * and value is the state to set. Each method casts owner without checking, so the caller must pair
 * the owner's type with the interface it invokes.
 */
package app.contacts;

import android.view.View;

import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM;
import com.seldelin.shared.activity.BaseActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import app.util.ActivityUtils;
import app.dialogs.ActionTask;
import app.view.ViewEventListener;

public final class ContactEditDialogListener
        implements ActionTask, ViewEventListener
{
    public final int actionId;
    public final Object owner;
    /**
     * Read as a button id by perform and as a side-sheet state by onViewTouched.
     */
    public final int value;


    public ContactEditDialogListener(Object owner, int value, int actionId)
    {
        this.actionId = actionId;
        this.owner = owner;
        this.value = value;
    }


    @Override
    public void perform()
    {
        int buttonId = this.value;
        ContactsEditContactFragment contactsEditContactFragment = (ContactsEditContactFragment) this.owner;
        if (actionId == 0) {
            // Action 0 forwards the button id to doSaveContact without checking the activity.
            contactsEditContactFragment.doSaveContact(buttonId);
            return;
        }
        // The activity is fetched only after action 0 is ruled out; a finishing or destroyed
        // activity ends the task before the view model is touched.
        BaseActivity baseActivity = (BaseActivity) contactsEditContactFragment.getActivity();
        if (ActivityUtils.isFinishingOrDestroyed(baseActivity)) {
            return;
        }
        // -2 keeps the user on the screen, -1 goes back, anything else navigates to that button
        if (buttonId != -2) {
            if (buttonId == -1) {
                ContactsEditContactFragmentVM viewModel = contactsEditContactFragment.viewModel;
                // Both flags are set before the screen is left, so it is marked as having no
                // pending edits.
                viewModel.changesHandled = true;
                viewModel.modified = false;
                baseActivity.onBackPressed();
            } else {
                ContactsEditContactFragmentVM model = contactsEditContactFragment.viewModel;
                model.changesHandled = true;
                model.modified = false;
                baseActivity.navigateToButton(buttonId);
            }
        }
    }


    @Override
    public boolean onViewTouched(View view)
    {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
        sideSheetBehavior.setState(this.value);
        // Always returns true once the state is set.
        return true;
    }
}
