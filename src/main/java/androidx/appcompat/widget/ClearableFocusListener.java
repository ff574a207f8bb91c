package androidx.appcompat.widget;

import android.view.View;

import com.seldelin.shared.widget.ClearableEditTextLayout;

/**
 * Focus listener of a ClearableEditTextLayout's EditText: records the focus, updates the clear
 * button, then passes the change on to the layout's external listener.
 */
public final class ClearableFocusListener implements View.OnFocusChangeListener {

	public final ClearableEditTextLayout layout;
	public final int kind;

	public ClearableFocusListener(ClearableEditTextLayout layout, int kind) {
		this.layout = layout;
		this.kind = kind;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		layout.focusedFromListener = hasFocus;
		if (layout.textWatcher != null) {
			layout.textWatcher.onTextChanged(layout.editText.getText(), 0, 0, 0);
		}
		if (layout.externalFocusChangeListener != null) {
			layout.externalFocusChangeListener.onFocusChange(view, hasFocus);
		}
	}
}
