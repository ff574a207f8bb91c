package com.google.android.material.textfield;

import android.widget.EditText;

/**
 * Library internal (the clear-text end icon delegate); present only so that the copies of its
 * callbacks in app.dialogs.ClickActionListener and app.holder.ActionRunnable compile.
 */
public class c_2 {
	public EditText i;

	public void q() {
	}

	public void t(boolean visible) {
	}
}
