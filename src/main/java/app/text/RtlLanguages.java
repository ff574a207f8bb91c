package app.text;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class RtlLanguages {
	/**
	 * Holds lowercase language codes as returned by Locale.getLanguage(); the set cannot be
	 * modified.
	 */
	public static final Set RTL_LANGUAGES = Collections.unmodifiableSet(new HashSet() {
		{
			add("ar"); // ARABIC
			add("dv"); // DIVEHI
			add("fa"); // PERSIAN
			add("ha"); // HAUSA
			add("he"); // HEBREW
			add("iw"); // HEBREW OLD CODE - ANDROID USES THIS CODE
			add("ji"); // YIDDISH OLD CODE - ANDROID USES THIS CODE
			add("ps"); // PASHTO
			add("ur"); // URDU
			add("yi"); // YIDDISH
		}
	});
}
