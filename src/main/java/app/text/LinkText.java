package app.text;

import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

/**
 * Text with its web addresses turned into URLSpans.
 */
public final class LinkText {

	public static SpannableStringBuilder toSpannable(String text) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		Linkify.addLinks(spannable, Linkify.WEB_URLS);
		return spannable;
	}
}
