/*
 * Checks the editor's exit prompts with the EditorTestBase helpers: openFromList opens a contact
 * row, type changes a field, answer presses a dialog button and values reads a contact's data rows
 * of one mimetype. A change followed by back or by a nav button raises "Save?", where no discards
 * and yes writes the change. Emptying every field raises a warning instead, and yes then leaves
 * with the stored contact unchanged.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import java.util.List;

import hosts.Hosts;

/** Leaving the editor with changes asks "Save?"; without any data, a discard warning. */
public class UnsavedChangesTest extends EditorTestBase {
	@Test
	public void backWithChangesAsksToSaveNoDiscardsAndANavButtonYesSaves() {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = openFromList(0, "Élodie");
		type(activity, R.id.contacts_edit_contact_last_name, "Durand");
		activity.onBackPressed();
		settle();
		assertEquals("Save?", dialogMessage());
		// No must close the editor, return to the list and leave the name row as it was.
		answer(R.id.shared_dialog_two_buttons_no_button);
		waitFor("the list", () -> activity.findViewById(R.id.contacts_edit_contact_first_name) == null);
		assertNotNull(activity.findViewById(R.id.shared_selector_fragment_list));
		assertEquals(List.of("Élodie Martin"), values(id, "vnd.android.cursor.item/name"));

		tapRow(activity, 0, "Élodie");
		type(activity, R.id.contacts_edit_contact_last_name, "Durand");
		// A nav button raises the same question as back, and yes stores the new last name before
		// the editor closes.
		click(activity.findViewById(R.id.shared_navBar_button_1));
		assertEquals("Save?", dialogMessage());
		answer(R.id.shared_dialog_two_buttons_yes_button);
		waitFor("the update", () -> values(id, "vnd.android.cursor.item/name").equals(List.of("Élodie Durand")));
		waitFor("the editor closed", () -> activity.findViewById(R.id.contacts_edit_contact_first_name) == null);
	}

	@Test
	public void backWithoutAnyDataWarnsBeforeDiscarding() {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = openFromList(0, "Élodie");
		// Clearing all four fields leaves no name, email or phone.
		for (int field : new int[] {R.id.contacts_edit_contact_first_name, R.id.contacts_edit_contact_last_name,
				R.id.contacts_edit_contact_fragment_email, R.id.contacts_edit_contact_fragment_phone_1}) {
			type(activity, field, "");
		}
		activity.onBackPressed();
		settle();
		assertEquals("Please enter a name, an email address or a phone number.", dialogMessage());
		// Yes discards the emptied form; the stored name and phone rows stay.
		answer(R.id.shared_dialog_two_buttons_yes_button);
		waitFor("the list", () -> activity.findViewById(R.id.contacts_edit_contact_first_name) == null);
		assertEquals(List.of("Élodie Martin"), values(id, "vnd.android.cursor.item/name"));
		assertEquals(List.of("0611223344"), values(id, "vnd.android.cursor.item/phone_v2"));
	}
}
