/*
 * Starts the editor with the edit action, a contact id extra and a field extra, then checks where
 * it lands. The field extra's value is the extra prefix followed by .field. and the field name. An
 * email field focuses the email input with the contact loaded, and a skype field opens the dialog
 * asking for an id. An id with no contact shows a try-again toast and finishes the activity.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import hosts.Hosts;
import testing.ProgramTest;

/** Another app opens the editor on a contact, on the field it names. */
public class EditIntentTest extends ProgramTest {
	/**
	 * Prefix shared by the id and field extras; the field values start with it too.
	 */
	private static final String EXTRA = "com.seldelin.intent.extra.contacts.contact.to.edit";

	private ContactsActivity edit(long id, String field) {
		// For field "email" the field extra's value is the prefix followed by .field.email.
		return start(new Intent("com.seldelin.intent.action.contacts.contact.to.edit")
				.putExtra(EXTRA + ".id", id).putExtra(EXTRA + ".field", EXTRA + ".field." + field));
	}

	@Test
	public void editorOpensOnTheContactFocusingTheEmail() {
		Hosts.addContact(app, "Bruno", "Petit", null, "0699887766");
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = edit(id, "email");

		final EditText email = find(activity, R.id.contacts_edit_contact_fragment_email);
		assertEquals("Élodie", ((EditText) find(activity, R.id.contacts_edit_contact_first_name)).getText().toString());
		assertEquals("elodie@example.com", email.getText().toString());
		assertTrue(email.hasFocus());
	}

	@Test
	public void skypeFieldOpensTheSkypeIdDialog() {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = edit(id, "skype");

		final Dialog dialog = dialogWith(R.id.shared_dialog_two_buttons_input_message);
		assertEquals(activity.getString(R.string.shared_contacts_add_skype_id_title),
				((TextView) dialog.findViewById(R.id.shared_dialog_two_buttons_input_title)).getText().toString());
		// The dialog message puts the contact's full name into its format string.
		assertEquals(activity.getString(R.string.shared_contacts_add_skype_id_text, "Élodie Martin"),
				((TextView) dialog.findViewById(R.id.shared_dialog_two_buttons_input_message)).getText().toString());
	}

	@Test
	public void aContactGoneSinceTheRequestShowsTryAgainAndLeaves() {
		// Nothing was added in this test, so no contact has id 42.
		final ContactsActivity activity = edit(42, "phone");

		assertEquals(activity.getString(R.string.shared_please_try_again_later), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
