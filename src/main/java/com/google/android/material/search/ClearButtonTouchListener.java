package com.google.android.material.search;

import android.view.MotionEvent;
import android.view.View;

import com.seldelin.shared.widget.ClearableEditTextLayout;

/**
 * Touch listener of a ClearableEditTextLayout's clear button: a tap (released on the button)
 * empties the EditText.
 */
public final class ClearButtonTouchListener implements View.OnTouchListener {

	public final int kind;
	public final ClearableEditTextLayout layout;

	public ClearButtonTouchListener(int kind, ClearableEditTextLayout layout) {
		this.kind = kind;
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && layout.editText != null) {
			layout.editText.setText("");
		}
		return true;
	}
}
