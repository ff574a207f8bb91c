package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.seldelin.shared.widget.ClearableEditTextLayout;
import com.seldelin.shared.widget.ClearableMultiAutoCompleteTextView;

/**
 * Shows the clear button of a ClearableEditTextLayout (or the clear icon of a
 * ClearableMultiAutoCompleteTextView) only while there is text to clear.
 */
public final class ClearButtonTextWatcher implements TextWatcher {

	public final Object target;
	public final int kind;

	public ClearButtonTextWatcher(ClearableEditTextLayout layout, int kind) {
		this.target = layout;
		this.kind = kind;
	}

	public ClearButtonTextWatcher(ClearableMultiAutoCompleteTextView textView, ClearableMultiAutoCompleteTextView same) {
		this.target = textView;
		this.kind = 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean hasText = s != null && s.length() > 0;
		if (target instanceof ClearableEditTextLayout) {
			ClearableEditTextLayout layout = (ClearableEditTextLayout) target;
			// With clearOnlyWhenFocused the button also waits for the field's focus.
			boolean show = hasText && (!layout.clearOnlyWhenFocused || layout.focusedFromListener);
			layout.clearButton.setVisibility(show ? View.VISIBLE : View.GONE);
		} else {
			ClearableMultiAutoCompleteTextView textView = (ClearableMultiAutoCompleteTextView) target;
			if (textView.isFocused()) {
				textView.setClearIconVisible(hasText);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
