package com.google.android.material.textfield;

import android.widget.EditText;

/**
 * Library internal (the password toggle end icon delegate); present only so that the copy of its
 * click in app.dialogs.ClickActionListener compiles.
 */
public class q_2 {
	public EditText editText;

	public void refreshIconState() {
	}
}
