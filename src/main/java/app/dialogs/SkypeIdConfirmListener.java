/*
 * Handles a dialog's confirm click in one of two modes chosen by the constructor. With a callback,
 * it dismisses the dialog and performs the callback. With a fragment holder and input field, it
 * stores the field's text in the contact's skypeIdFromIMProtocol, marks the view model modified
 * and saves the contact. Every reference is cleared after the click, so a second click does
 * nothing.
 */
package app.dialogs;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.contacts.ContactEditDispatch;

import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM;
import com.seldelin.shared.contacts.provider.model.Contact;

public final class SkypeIdConfirmListener implements View.OnClickListener {

	public Dialog dialog;
	
	public ActionTask callback;
	
	public EditText inputField;
	
	public ContactEditDispatch fragmentHolder;
	
	public SkypeIdConfirmListener(Dialog dialog, ActionTask callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	
	public SkypeIdConfirmListener(Dialog dialog, ContactEditDispatch fragmentHolder, EditText inputField) {
		this.dialog = dialog;
		this.fragmentHolder = fragmentHolder;
		this.inputField = inputField;
	}

	@Override
	public void onClick(View clicked) {
		String editTextInput = null;
		if (inputField != null) {
			Editable editable = inputField.getText();
			if (editable != null) {
				editTextInput = editable.toString();
			}
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		// A callback takes priority, and the contact is updated only when none was given.
		if (callback != null) {
			callback.perform();
		} else if (fragmentHolder != null) {
			ContactsEditContactFragment fragment = fragmentHolder.fragment;
			// Empty or missing input stores null rather than an empty string, so a blank field
			// clears the stored ID.
			String skypeId = TextUtils.isEmpty(editTextInput) ? null : editTextInput;
			ContactsEditContactFragmentVM viewModel = (ContactsEditContactFragmentVM) fragment.viewModel;
			((Contact) viewModel.contactEditModel.secondary).skypeIdFromIMProtocol = skypeId;
			viewModel.modified = true;
			fragment.doSaveContact(-2);
		}
		dialog = null;
		callback = null;
		fragmentHolder = null;
		inputField = null;
	}

}
