/*
 * Checks that when the Home package is absent, starting the activity opens Home's store page
 * through a market URI and finishes the activity.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import hosts.HomeApp;
import testing.ProgramTest;

/** Without the Home app the app opens Home's store page and finishes. */
public class HomeRequiredTest extends ProgramTest {
	@Test
	public void withoutTheHomeAppItsStorePageOpensAndTheAppFinishes() {
		// Removed before start because the check runs during startup.
		shadowOf(app.getPackageManager()).removePackage(HomeApp.PACKAGE);
		final ContactsActivity activity = start();

		assertEquals("market://details?id=com.seldelin.home", nextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}
}
