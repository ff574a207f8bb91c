package com.google.android.material.textfield;

import android.widget.EditText;

/**
 * Library internal (the clear-text end icon delegate); present only so that the copies of its
 * callbacks in app.dialogs.ClickActionListener and app.holder.ActionRunnable compile.
 */
public class c_2 {
	public EditText editText;

	public void refreshIconState() {
	}

	public void animateIcon(boolean visible) {
	}
}
