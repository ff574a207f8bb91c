/*
 * Loads contacts into the editor from the list, checks each field against the provider's data
 * rows, then edits, saves and reads the provider back by MIME type. The tests cover an update that
 * also inserts missing rows and deletes cleared ones, and the refusal to save when name, email and
 * phone are all blank. They also cover a save asked for before a call, which keeps the editor open
 * so that a later Back offers another save. Each save goes through a yes in a confirmation dialog
 * and is awaited by polling the provider, because it completes after the click.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hosts.Hosts;

/** The editor loads a contact from the list; Save writes the changes and goes back. */
public class EditContactTest extends EditorTestBase {
	@Test
	public void editorLoadsTheContactAndSaveUpdatesTheProvider() {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		// The second phone row fills the second phone field and its label.
		addData(id, "vnd.android.cursor.item/phone_v2", "data1", "0144556677", "data2", "3");
		addData(id, "vnd.android.cursor.item/postal-address_v2", "data1", "1 rue de la Paix, Paris", "data2", "1");
		addData(id, "vnd.android.cursor.item/note", "data1", "Met in Lyon");
		final ContactsActivity activity = openFromList(0, "Élodie");

		assertEquals("Martin", text(activity, R.id.contacts_edit_contact_last_name));
		assertEquals("1 rue de la Paix, Paris", text(activity, R.id.contacts_edit_contact_fragment_address));
		assertEquals("elodie@example.com", text(activity, R.id.contacts_edit_contact_fragment_email));
		assertEquals("0611223344", text(activity, R.id.contacts_edit_contact_fragment_phone_1));
		assertEquals("0144556677", text(activity, R.id.contacts_edit_contact_fragment_phone_2));
		// Label views count from 0 while phone fields count from 1, so label 0 belongs to phone 1
		// and label 1 to phone 2.
		assertEquals("Phone Mobile", text(activity, R.id.contacts_edit_contact_fragment_phone_0_label));
		assertEquals("Phone Work", text(activity, R.id.contacts_edit_contact_fragment_phone_1_label));
		assertEquals("Met in Lyon", text(activity, R.id.contacts_edit_contact_fragment_notes));

		type(activity, R.id.contacts_edit_contact_last_name, "Durand");
		type(activity, R.id.contacts_edit_contact_fragment_phone_2, "0155667788");
		type(activity, R.id.contacts_edit_contact_fragment_notes, "Met in Nice");
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_save_button));
		answer(R.id.shared_dialog_two_buttons_yes_button);
		// The note is new in this save, so once it appears the save has reached the provider and
		// the other rows can be checked.
		waitFor("the update", () -> values((long) id, "vnd.android.cursor.item/note").equals(List.of("Met in Nice")));

		assertEquals(List.of("Élodie Durand"), values((long) id, "vnd.android.cursor.item/name"));
		// Phone rows come back as the unchanged mobile followed by the replaced second number.
		assertEquals(List.of("0611223344", "0155667788"), values((long) id, "vnd.android.cursor.item/phone_v2"));
		assertEquals(List.of("1 rue de la Paix, Paris"), values((long) id, "vnd.android.cursor.item/postal-address_v2"));
		// Back on the list, the editor's field is gone and the toast confirms the save.
		waitFor("the list again", () -> find(activity, R.id.shared_selector_fragment_list) != null);
		assertNull(activity.findViewById(R.id.contacts_edit_contact_first_name));
		assertEquals("Contact saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNameEmailOrPhoneNothingIsSaved() {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = openFromList(0, "Élodie");
		for (int field : new int[] {R.id.contacts_edit_contact_first_name, R.id.contacts_edit_contact_last_name,
				R.id.contacts_edit_contact_fragment_email, R.id.contacts_edit_contact_fragment_phone_1}) {
			// A single space counts as blank, so all four identifying fields are empty for the
			// check.
			type(activity, field, " ");
		}
		type(activity, R.id.contacts_edit_contact_fragment_notes, "Notes alone are no contact");
		// Focus starts on the notes, so the test can see the editor move it to the first blank
		// required field.
		activity.findViewById(R.id.contacts_edit_contact_fragment_notes).requestFocus();
		// The latest dialog is kept before the click to prove, by identity, that Save opened no
		// new one.
		final android.app.Dialog before = latestDialog();
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_save_button));

		assertSame("no confirmation", before, latestDialog());
		// The toast ends, after a line break, with the field that got the focus.
		assertEquals("Please enter a name, an email address or a phone number.\nFirst name", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.contacts_edit_contact_first_name).hasFocus());
		assertEquals(List.of("Élodie Martin"), values((long) id, "vnd.android.cursor.item/name"));
		// Nothing was written: the name row is unchanged and no note row exists.
		assertEquals(List.of(), values((long) id, "vnd.android.cursor.item/note"));
	}

	/** A save that keeps the editor open (asked for before a Skype call) leaves later edits to be guarded and saved too. */
	@Test
	public void aSecondSaveInTheSameEditorSavesAgain() {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = openFromList(0, "Élodie");
		type(activity, R.id.contacts_edit_contact_last_name, "Durand");
		// The Skype button asks to save first; saving there keeps the editor open.
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_skype_call));
		assertEquals("Save?", dialogMessage());
		answer(R.id.shared_dialog_two_buttons_yes_button);
		waitFor("the first save", () -> values((long) id, "vnd.android.cursor.item/name").equals(List.of("Élodie Durand")));
		// The editor still shows the edited name after that save.
		assertEquals("Durand", text(activity, R.id.contacts_edit_contact_last_name));

		type(activity, R.id.contacts_edit_contact_fragment_notes, "Met in Nice");
		// Back with new unsaved text asks again, proving the first save did not leave the editor
		// treated as saved.
		activity.onBackPressed();
		settle();
		assertEquals("Save?", dialogMessage());
		answer(R.id.shared_dialog_two_buttons_yes_button);
		waitFor("the second save", () -> values((long) id, "vnd.android.cursor.item/note").equals(List.of("Met in Nice")));
		waitFor("the list again", () -> activity.findViewById(R.id.contacts_edit_contact_first_name) == null);
	}

	/** The update save also inserts the data a contact lacked and deletes what was cleared. */
	@Test
	public void saveInsertsNewDataAndDeletesClearedData() {
		final long id = Hosts.addContact(app, "Bruno", "Petit", "bruno@example.com", "0699887766");
		final ContactsActivity activity = openFromList(0, "Bruno");
		// The contact has no address, so the address is an insert, as are the second phone and the
		// note.
		assertEquals("", text(activity, R.id.contacts_edit_contact_fragment_address));
		type(activity, R.id.contacts_edit_contact_fragment_address, "2 place Bellecour, Lyon");
		type(activity, R.id.contacts_edit_contact_fragment_phone_2, "0478000000");
		type(activity, R.id.contacts_edit_contact_fragment_notes, "Neighbour");
		// Clearing the email deletes its row rather than storing an empty value.
		type(activity, R.id.contacts_edit_contact_fragment_email, "");
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_save_button));
		answer(R.id.shared_dialog_two_buttons_yes_button);
		waitFor("the save", () -> values((long) id, "vnd.android.cursor.item/note").equals(List.of("Neighbour")));

		assertEquals(List.of("2 place Bellecour, Lyon"), values((long) id, "vnd.android.cursor.item/postal-address_v2"));
		assertEquals(List.of("0699887766", "0478000000"), values((long) id, "vnd.android.cursor.item/phone_v2"));
		assertEquals(List.of(), values((long) id, "vnd.android.cursor.item/email_v2"));
		// The untouched name row survives the save.
		assertEquals(List.of("Bruno Petit"), values((long) id, "vnd.android.cursor.item/name"));
	}
}
