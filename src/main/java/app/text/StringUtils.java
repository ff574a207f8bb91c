/*
 * String helpers: locale-aware concatenation that reverses order when the default locale is
 * right-to-left, diacritics stripping, unicode-escape decoding, emptiness tests and digit
 * extraction. The right-to-left check looks up the default locale's language in RtlLanguages on
 * each call.
 */
package app.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtils {
	public static final Charset UTF_8 = Charset.forName("UTF-8");
	public static final Pattern DIACRITICS_PATTERN;

	public static final Pattern NUMBER_PATTERN;

	static {
		Charset.forName("US-ASCII");
		Charset.forName("ISO-8859-1");
		DIACRITICS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
		Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
		// Optional minus, digits, optional fraction: "-12.5" and "7" match whole, "1." does not.
		NUMBER_PATTERN = Pattern.compile("-?\\d+(\\.\\d+)?");
	}

	public static String concatInLocaleOrder(String value1, String value2) {
		boolean localeIsRtl;

		{
			final Locale locale = Locale.getDefault();

			localeIsRtl = locale == null ? false : RtlLanguages.RTL_LANGUAGES.contains(locale.getLanguage());
		}

		if (value1 == null) {
			return value2;
		}

		if (value2 == null) {
			return value1;
		}

		// If either value is null the other is returned; ("a", "b") gives "ab", or "ba" under an
		// Arabic default locale.
		return localeIsRtl ? (value2 + value1) : (value1 + value2);
	}

	public static String concatAll(String prefix, String... values) {
		if (values.length == 0) {
			return prefix;
		}

		boolean localeIsRtl;

		{
			final Locale locale = Locale.getDefault();

			localeIsRtl = locale == null ? false : RtlLanguages.RTL_LANGUAGES.contains(locale.getLanguage());
		}

		for (final String value : values) {
			if (prefix == null) {
				prefix = value;
			} else if (value != null) {
				// Leading null values are skipped until one sets prefix. Under a right-to-left
				// locale each value is prepended, so prefix "a" with "b" and "c" gives "cba".
				prefix = !localeIsRtl ? (prefix + value) : (value + prefix);
			}
		}

		return prefix;
	}

	public static String capitalize(String string) {
		return string == null || string.isEmpty() ? string : (Character.toUpperCase(string.charAt(0)) + string.substring(1));
	}

	public static String removeDiacritics(String string) {
		if (string == null) {
			return null;
		}

		try {
			// NFD splits "é" into "e" plus a combining acute accent, which the pattern removes; on
			// any exception the input is returned unchanged.
			final String decomposed = Normalizer.normalize(string, Normalizer.Form.NFD);

			return StringUtils.DIACRITICS_PATTERN.matcher(decomposed).replaceAll("");
		} catch (Exception ex) {
			return string;
		}
	}

	public static String decodeUnicodeEscapes(String string) {
		if (string == null) {
			return null;
		}

		// Matches a backslash, a u and the next four characters other than '<'. Each pair of those
		// four is parsed as a hex byte, and the two bytes are decoded as UTF-16, so backslash-u
		// 00e9 becomes é. Non-hex characters make parseInt throw NumberFormatException.
		final Pattern compile = Pattern.compile("\\\\u([^<]{4})");

		final Matcher matcher = compile.matcher(string);

		final StringBuffer sb = new StringBuffer(string.length());

	    String hex;

	    while (matcher.find()) {
            hex = matcher.group(1);
            byte[] array = new byte[2];

            array[0] = (byte) Integer.parseInt(hex.substring(0, 2), 16);
            array[1] = (byte) Integer.parseInt(hex.substring(2, 4), 16);

            // quoteReplacement stops a decoded backslash or dollar sign from being read as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(new String(array, StandardCharsets.UTF_16)));
        }

		matcher.appendTail(sb);

		return sb.toString();
	}

	/**
	 * The navigation bar title with a space on each side; null or empty gives "".
	 */
	public static String padTitle(String title) {
		return isNullOrEmpty(title) ? "" : " " + title + " ";
	}

	public static boolean isNullOrEmpty(CharSequence string) {
		return string == null || string.length() == 0;
	}

	public static boolean isBlank(String string) {
		// trim drops characters up to space, so whitespace-only input counts as blank.
		return string == null || string.trim().isEmpty();
	}

	public static boolean isNotEmpty(CharSequence string) {
		return string != null && string.length() > 0;
	}

	public static boolean isNotBlank(String string) {
		return string != null && !string.trim().isEmpty();
	}

	public static String digitsOnly(String number) {
		// Extract only 0-9 from the given string
		final StringBuilder currentNumberBuilder = new StringBuilder(number.length());

		char digit;

		for (int i = 0; i < number.length(); i++) {
			digit = number.charAt(i);

			// Keeps only ASCII '0' to '9', so "+1 (555) 010" gives "1555010". Digits from other
			// scripts are dropped, and a null argument throws NullPointerException.
			if (digit > '/' && digit < ':') { // 0-9
				currentNumberBuilder.append(digit);
			}
		}

		return currentNumberBuilder.toString();
	}
}
