/*
 * Checks the editor's save path for a new contact opened with openNew. Saving asks for
 * confirmation, and yes inserts one raw contact in the Hosts account with name, email and phone
 * data rows, then returns to the initial screen. If an existing contact has the same mobile
 * number, or the same first and last name, a dialog offers to display it and nothing is inserted.
 * Yes on that dialog loads the existing contact into the editor.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.provider.ContactsContract;

import org.junit.Test;

import java.util.List;

import hosts.Hosts;

/** A new contact from the initial screen is inserted in the stored Google account; a duplicate asks to display the existing one. */
public class NewContactTest extends EditorTestBase {
	@Test
	public void newContactIsInsertedWithItsRawContactInTheStoredAccount() {
		final ContactsActivity activity = openNew();
		// A new contact gets this title, and its fields start empty.
		assertEquals("New contact", text(activity, R.id.shared_navBar_title).trim());
		assertEquals("", text(activity, R.id.contacts_edit_contact_first_name));
		assertEquals("", text(activity, R.id.contacts_edit_contact_fragment_email));

		type(activity, R.id.contacts_edit_contact_first_name, "Zoé");
		type(activity, R.id.contacts_edit_contact_last_name, "Durand");
		type(activity, R.id.contacts_edit_contact_fragment_email, "zoe@example.com");
		type(activity, R.id.contacts_edit_contact_fragment_phone_1, "0611223344");
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_save_button));
		// Save opens a confirmation dialog, and yes on it goes ahead with the insert.
		answer(R.id.shared_dialog_two_buttons_yes_button);
		// The insert is asynchronous, so this polls until the name rows' data1, the display name,
		// is exactly "Zoé Durand".
		waitFor("the insert", () -> values(null, "vnd.android.cursor.item/name").equals(List.of("Zoé Durand")));

		try (Cursor raw = app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] {"account_name", "account_type", "contact_id"}, null, null, null)) {
			// Exactly one raw contact exists, so the save created no second one.
			assertEquals(1, raw.getCount());
			raw.moveToFirst();
			assertEquals(Hosts.ACCOUNT, raw.getString(0));
			assertEquals("com.google", raw.getString(1));
			// Column 2 is the contact_id that scopes the data rows to the new contact.
			assertEquals(List.of("zoe@example.com"), values(raw.getLong(2), "vnd.android.cursor.item/email_v2"));
			assertEquals(List.of("0611223344"), values(raw.getLong(2), "vnd.android.cursor.item/phone_v2"));
		}
		waitFor("the initial screen", () -> activity.findViewById(R.id.contacts_edit_contact_first_name) == null);
		assertNotNull(activity.findViewById(R.id.contacts_initial_fragment_add_contact));
	}

	@Test
	public void aContactWithTheSameMobileIsOfferedForDisplayInsteadOfInserted() {
		// Seeds an existing contact whose mobile, 0611223344, the new one will repeat.
		Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = openNew();
		// The first name shares nothing with the existing one, so only the mobile can match.
		type(activity, R.id.contacts_edit_contact_first_name, "Lodie");
		type(activity, R.id.contacts_edit_contact_fragment_phone_1, "0611223344");
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_save_button));
		answer(R.id.shared_dialog_two_buttons_yes_button);
		waitFor("the question", () -> latestDialog().isShowing()
				&& "The contact Élodie Martin already exists. Do you want to display it?".equals(dialogMessage()));
		// Still a single name row: nothing is inserted while the question is open.
		assertEquals(List.of("Élodie Martin"), values(null, "vnd.android.cursor.item/name"));

		// Yes fills the editor with the existing contact's fields instead of the typed ones.
		answer(R.id.shared_dialog_two_buttons_yes_button);
		assertEquals("Élodie", text(activity, R.id.contacts_edit_contact_first_name));
		assertEquals("Martin", text(activity, R.id.contacts_edit_contact_last_name));
		assertEquals("elodie@example.com", text(activity, R.id.contacts_edit_contact_fragment_email));
	}

	/** A name matches only with both its parts: a first name alone is no duplicate, the full name is. */
	@Test
	public void aFirstNameAloneIsNoDuplicateButTheFullNameIs() {
		Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = openNew();
		// Same first name, no last name and a different email: not a duplicate, so it is inserted.
		type(activity, R.id.contacts_edit_contact_first_name, "Élodie");
		type(activity, R.id.contacts_edit_contact_fragment_email, "elodie.b@example.com");
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_save_button));
		answer(R.id.shared_dialog_two_buttons_yes_button);
		waitFor("the insert", () -> values(null, "vnd.android.cursor.item/email_v2").contains("elodie.b@example.com"));

		// Waits for the initial screen before starting the second new contact.
		waitFor("the initial screen", () -> activity.findViewById(R.id.contacts_initial_fragment_add_contact) != null);
		click(activity.findViewById(R.id.contacts_initial_fragment_add_contact));
		// The leading space does not stop the full name from matching the seeded contact.
		type(activity, R.id.contacts_edit_contact_first_name, " Élodie");
		type(activity, R.id.contacts_edit_contact_last_name, "Martin");
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_save_button));
		answer(R.id.shared_dialog_two_buttons_yes_button);
		waitFor("the question", () -> latestDialog().isShowing()
				&& "The contact Élodie Martin already exists. Do you want to display it?".equals(dialogMessage()));
		// Two name rows: the seeded contact and the first-name-only one, while the full-name
		// duplicate was not inserted.
		assertEquals(2, values(null, "vnd.android.cursor.item/name").size());
	}
}
