/*
 * Replaces an FATextView's spoken text with its contentDescription field whenever that field is
 * set. Node info gets it as its content description, and populated events carry it in place of the
 * view's own characters. With a null field, both fall back to the platform's default behaviour.
 */
package ui;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.seldelin.shared.fonts.FATextView;

/**
 * Accessibility delegate of an FATextView: its icon glyphs are announced by the view's
 * faTextView_contentDescription instead of their characters (kind 0).
 */
public final class ContentDescriptionDelegate extends View.AccessibilityDelegate {

	public final int kind;
	public final FATextView textView;

	public ContentDescriptionDelegate(int kind, FATextView textView) {
		this.kind = kind;
		this.textView = textView;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		// super runs first so that the description set next overrides whatever the default filled
		// in.
		super.onInitializeAccessibilityNodeInfo(host, info);
		if (textView.contentDescription != null) {
			info.setContentDescription(textView.contentDescription);
		}
	}

	@Override
	public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		if (textView.contentDescription != null) {
			event.getText().add(textView.contentDescription);
		} else {
			super.onPopulateAccessibilityEvent(host, event);
		}
	}
}
