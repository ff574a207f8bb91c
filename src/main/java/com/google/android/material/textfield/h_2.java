package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

/**
 * Library internal (the dropdown end icon delegate); present only so that the copies of its
 * callbacks in app.dialogs.ClickActionListener and app.holder.ActionRunnable compile.
 */
public class h_2 {
	public AutoCompleteTextView autoCompleteTextView;
	public boolean dropdownPopupDirty;

	public void setEndIconChecked(boolean shown) {
		dropdownPopupDirty = shown;
	}

	public void showHideDropdown() {
	}
}
