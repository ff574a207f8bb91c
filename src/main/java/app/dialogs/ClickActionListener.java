/*
 * Routes clicks from several views through one listener, with the kind fixed at construction
 * choosing both the cast of target and the action. Kind 0 dismisses the dialog held in the
 * holder's secondary slot. Kind 1 updates the confirm button, toggles the header button and input
 * mode, then calls startPickerFragment. Kind 2 clears an edit text, kind 3 calls showHideDropdown,
 * kind 4 toggles password masking, and any other kind flips favoritesMode.
 */
package app.dialogs;

import app.holder.MultiHolder;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.seldelin.contacts.fragments.ContactsSelectStarredContactFragment;
import com.google.android.material.datepicker.w_2;
import com.google.android.material.textfield.q_2;

import app.contacts.ContactsLoadingViewModel;

/**
 * `kind` selects the type `target` is cast to: 0 MultiHolder, 1 w_2, 2 c_2, 3 h_2, 4 q_2, and 5 or
 * any unknown kind ContactsSelectStarredContactFragment.
 */
public final class ClickActionListener implements View.OnClickListener {

	public final Object target;
	
	public final int kind;

	public ClickActionListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch(kind) {
		
			case 0:
				((Dialog) ((MultiHolder) target).secondary).dismiss();
				break;
			case 1:
				w_2 datePicker = ((w_2) target);
				// The confirm button is enabled only while the date selector reports a complete
				// selection.
				datePicker.confirmButton.setEnabled(datePicker.getDateSelector().isSelectionComplete());
				datePicker.headerToggleButton.toggle();
				// inputMode flips between 0 and 1; any other value becomes 1.
				datePicker.inputMode = datePicker.inputMode == 1? 0 : 1;
				datePicker.updateToggleContentDescription(datePicker.headerToggleButton);
				datePicker.startPickerFragment();
				break;
			case 2:
				com.google.android.material.textfield.c_2 
				clearDelegate = (com.google.android.material.textfield.c_2) target;
				EditText editText = clearDelegate.editText;
				// Without an attached edit text nothing happens. With one, the icon state is
				// refreshed even when its text was null.
				if (editText != null) {
					Editable edit = editText.getText();
					if (edit != null) {
						
						edit.clear();
					}
					clearDelegate.refreshIconState();
				}
				break;
			case 3:
				((com.google.android.material.textfield.h_2) target).showHideDropdown();
				break;
			case 4:
				q_2 toggle = ((q_2) target);
				
				EditText field = toggle.editText;
				if (field != null) {

					// The cursor end is saved before the transformation method is swapped and
					// restored afterwards. -1, meaning no selection, is not restored.
					int selectionEnd = field.getSelectionEnd();
					
					TextView current = toggle.editText;
					// Masked text becomes plain text, and anything else, including no method at
					// all, becomes masked.
					if (current != null && (current.getTransformationMethod() instanceof PasswordTransformationMethod)) {
						toggle.editText.setTransformationMethod(null);
					} else {
						toggle.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					
					if (selectionEnd >= 0) {
						toggle.editText.setSelection(selectionEnd);
					}
					
					toggle.refreshIconState();
				}
				break;
			default:
			case 5:
				ContactsSelectStarredContactFragment starredFragment = ((ContactsSelectStarredContactFragment) target);
				MutableLiveData loading = ((ContactsLoadingViewModel) starredFragment.viewModel).favoritesMode;
				// The new value is true only when the current one is FALSE. For example, null or
				// TRUE both become false.
				loading.setValue(Boolean.FALSE.equals(loading.getValue()));
				break;
		}
	}
	
}
