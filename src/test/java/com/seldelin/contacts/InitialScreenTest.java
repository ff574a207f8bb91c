/*
 * Checks what a plain start shows: the search, starred and add-contact buttons are visible, the
 * navigation bar title reads "Contacts", and only the first two bar buttons are visible.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import testing.ProgramTest;

/** The default intent opens the initial screen, its three big buttons under the navigation bar. */
public class InitialScreenTest extends ProgramTest {
	@Test
	public void defaultIntentShowsTheThreeButtonsAndTheNavigationBar() {
		final ContactsActivity activity = start();

		for (int id : new int[] {R.id.contacts_initial_fragment_search_contact, R.id.contacts_initial_fragment_starred_contacts,
				R.id.contacts_initial_fragment_add_contact}) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// Trimmed, so padding around the title text does not affect the comparison.
		assertEquals("Contacts", ((TextView) activity.findViewById(R.id.shared_navBar_title)).getText().toString().trim());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shared_navBar_button_0).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shared_navBar_button_1).getVisibility());
		// Checked as not visible rather than equal to INVISIBLE, so both INVISIBLE and GONE pass.
		assertTrue(activity.findViewById(R.id.shared_navBar_button_2).getVisibility() != View.VISIBLE);
	}
}
