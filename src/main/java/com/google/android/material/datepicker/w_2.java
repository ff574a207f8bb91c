package com.google.android.material.datepicker;

import android.view.View;
import android.widget.Checkable;

/**
 * Library internal (the date picker's input-mode toggle); present only so that the copy of its
 * toggle click in app.dialogs.ClickActionListener compiles. Nothing in the program creates it.
 */
public class w_2 {
	public View confirmButton;
	public Checkable headerToggleButton;
	public int inputMode;

	public w_2 getDateSelector() {
		return this;
	}

	public boolean isSelectionComplete() {
		return confirmButton != null;
	}

	public void updateToggleContentDescription(Checkable toggle) {
	}

	public void startPickerFragment() {
	}
}
