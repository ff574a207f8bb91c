/*
 * Checks that storeAppString writes the app string to the preference PREF_P_025 as lowercase hex
 * made of whole 32-digit blocks that hide the clear text, and that getEncryptedString reads it
 * back. A value already stored is kept, and a stored value that cannot be read gives null plus an
 * error report.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.seldelin.shared.BaseApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import appcore.AppUtils;
import testing.ProgramTest;

/** The app string is stored AES-encrypted (PREF_P_025), once, and read back in clear. */
public class EncryptedAppStringTest extends ProgramTest {
	@Test
	public void storedStringIsEncryptedAndReadBack() {
		BaseApplication.storeAppString("Émile Zola ✓ 2024");

		final String stored = AppUtils.getPreferences().getString("PREF_P_025", null);
		// Every 32 hex digits encode one 16-byte AES block, and the clear text (non-ASCII letters
		// and a symbol here) must not show through.
		assertTrue(stored.matches("([0-9a-f]{32})+"));
		assertFalse(stored.contains("Zola"));
		assertEquals("Émile Zola ✓ 2024", AppUtils.getEncryptedString());

		// stored once: a second value leaves the first in place
		BaseApplication.storeAppString("other");
		assertEquals(stored, AppUtils.getPreferences().getString("PREF_P_025", null));
	}

	@Test
	public void blockSizedValuesRoundTripAndUnreadableOnesAreReported() {
		BaseApplication.storeAppString("0123456789abcdef");
		// A 16-character ASCII value fills exactly one block, yet 64 hex digits, two blocks, are
		// stored for it.
		assertEquals(64, AppUtils.getPreferences().getString("PREF_P_025", null).length());
		assertEquals("0123456789abcdef", AppUtils.getEncryptedString());

		AppUtils.getPreferences().edit().putString("PREF_P_025", "0badc0de").commit();
		// Cleared so that the first log item under the report tag is the one this read produces.
		ShadowLog.clear();
		assertNull(AppUtils.getEncryptedString());
		final ShadowLog.LogItem report = ShadowLog.getLogsForTag("unknown:Report").get(0);
		assertEquals(Log.ERROR, report.type);
		assertTrue(report.msg.contains("getAppEncryptedString"));
	}
}
