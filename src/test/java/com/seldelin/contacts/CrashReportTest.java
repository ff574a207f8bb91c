/*
 * Checks crash handling by installing a recording default handler, restarting the app so that it
 * wraps this handler, and throwing from a thread named worker. The stored crash is read back from
 * the app's shared preferences. A further app start, with the consent setting on or off, decides
 * whether that crash becomes an error log entry under the Report tag and is cleared. Each test
 * puts the original default handler back in a finally block, because that handler is process-wide
 * state.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.DeadObjectException;
import android.util.Log;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import appcore.AppUtils;
import hosts.HomeApp;
import testing.ProgramTest;

/**
 * An uncaught exception is stored for the next start and passed on to the handler that was
 * there before; with the user's consent (the Home app's PREF_021) the next start sends it to the log.
 */
public class CrashReportTest extends ProgramTest {
	/**
	 * Collects each throwable that the wrapped previous handler receives; JUnit builds a new
	 * instance per test, so the list starts empty each time.
	 */
	private final List<Throwable> passedOn = new ArrayList<>();

	@Test
	public void crashIsStoredThenSentAtTheNextStartWithConsent() throws Exception {
		final Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
		try {
			restartOverPlatformHandler();
			crash(new IllegalStateException("boom"));

			assertEquals(1, passedOn.size());
			final SharedPreferences prefs = AppUtils.getPreferences();
			// The three preferences hold the stack trace text, the thread name with the message,
			// and the package name.
			assertTrue(prefs.getString("PREF_P_007", "").contains("IllegalStateException: boom"));
			assertTrue(prefs.getString("PREF_P_005", "").contains("[worker]: boom"));
			assertEquals("com.seldelin.contacts", prefs.getString("PREF_P_004", null));

			HomeApp.settings.put("PREF_021", "1");
			ShadowLog.clear();
			// Calling onCreate again stands for the next start, when the stored crash is weighed
			// against the consent setting.
			app.onCreate();
			waitFor("the crash report", () -> !reports().isEmpty());

			final ShadowLog.LogItem report = reports().get(0);
			assertEquals(Log.ERROR, report.type);
			assertTrue(report.msg.contains("last crash of com.seldelin.contacts"));
			assertTrue(report.msg.contains("IllegalStateException: boom"));
			// Sending clears the stored trace, so the same crash is not reported again.
			assertNull(prefs.getString("PREF_P_007", null));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(platform);
		}
	}

	@Test
	public void withoutConsentTheReportWaitsAndUnreportableCrashesAreOnlyPassedOn() throws Exception {
		final Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
		try {
			restartOverPlatformHandler();
			// A DeadObjectException cause and a permission-denial SecurityException are both
			// passed on, but neither leaves a stored trace.
			crash(new RuntimeException(new DeadObjectException()));
			crash(new SecurityException("Permission Denial: reading contacts"));
			assertEquals(2, passedOn.size());
			assertNull(AppUtils.getPreferences().getString("PREF_P_007", null));

			// An ordinary crash is stored; with consent set to 0, the next start logs nothing and
			// keeps it stored.
			crash(new IllegalStateException("kept"));
			HomeApp.settings.put("PREF_021", "0");
			ShadowLog.clear();
			app.onCreate();
			settle();

			assertTrue(reports().isEmpty());
			assertTrue(AppUtils.getPreferences().getString("PREF_P_007", "").contains("kept"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(platform);
		}
	}

	/** The program starts again, over a platform handler that records what it is passed. */
	private void restartOverPlatformHandler() {
		// Set before onCreate, so the app's handler finds this one as the previous handler and
		// forwards to it.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> passedOn.add(throwable));
		app.onCreate();
		settle();
	}

	private static void crash(RuntimeException exception) throws InterruptedException {
		final Thread worker = new Thread(() -> {
			// The exception escapes run(), so the default uncaught handler fires on the thread
			// named worker, and that name appears in the stored summary.
			throw exception;
		}, "worker");
		worker.start();
		// join returns only after the uncaught handler has run on the ending thread, so the
		// assertions see the stored data.
		worker.join();
	}

	private static List<ShadowLog.LogItem> reports() {
		return ShadowLog.getLogsForTag("unknown:Report");
	}
}
