package app.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The contact filter's rules: accents ignored, phone numbers compared by their digits. */
public class StringUtilsTest {
	@Test
	public void filterTextLosesAccentsAndNumbersKeepDigits() {
		assertEquals("Zoe Eloise", StringUtils.removeDiacritics("Zoë Éloïse"));
		assertEquals("1555010", StringUtils.digitsOnly("+1 (555) 010"));
	}
}
