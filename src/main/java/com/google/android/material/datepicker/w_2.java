package com.google.android.material.datepicker;

import android.view.View;
import android.widget.Checkable;

/**
 * Library internal (the date picker's input-mode toggle); present only so that the copy of its
 * toggle click in app.dialogs.ClickActionListener compiles. Nothing in the program creates it.
 */
public class w_2 {
	public View R0;
	public Checkable P0;
	public int E0;

	public w_2 Q() {
		return this;
	}

	public boolean k() {
		return R0 != null;
	}

	public void U(Checkable toggle) {
	}

	public void T() {
	}
}
