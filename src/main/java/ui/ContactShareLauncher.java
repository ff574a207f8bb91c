package ui;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the FA text views (Ab, Ar and As faces). The icon fonts themselves are not
 * shipped: each face stands in with a system family, so the views keep a distinct typeface each.
 */
public final class ContactShareLauncher {

	public static Typeface abTypeface;
	public static Typeface arTypeface;
	public static Typeface asTypeface;

	public static Typeface getAbTypeface(Context context) {
		if (abTypeface == null) {
			abTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
		}
		return abTypeface;
	}

	public static Typeface getArTypeface(Context context) {
		if (arTypeface == null) {
			arTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
		}
		return arTypeface;
	}

	public static Typeface getAsTypeface(Context context) {
		if (asTypeface == null) {
			asTypeface = Typeface.create("sans-serif", Typeface.BOLD);
		}
		return asTypeface;
	}
}
