/*
 * Opens a contact in the editor from the list through the EditorTestBase helpers, finds the delete
 * control by its view tag, and answers the confirmation. The success test checks that only that
 * contact left the provider, that the screen went back to the list, and that a toast confirmed.
 * The failure test removes the raw contacts behind the editor's back first, then checks the error
 * toast and that the editor stays open.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.ContactsContract;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hosts.Hosts;

/** Delete from the editor, after a confirmation; the error text when the delete fails. */
public class DeleteFromEditorTest extends EditorTestBase {
	@Test
	public void confirmedDeleteRemovesTheContactAndGoesBack() {
		Hosts.addContact(app, "Bruno", "Petit", null, "0699887766");
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		// Two contacts are listed, so the target is opened from the second row.
		final ContactsActivity activity = openFromList(1, "Élodie");
		// The delete control is found by its tag, searched from the root view reached through the
		// save button.
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_save_button).getRootView().findViewWithTag("deleteContact()"));
		assertEquals("Delete this contact?\nÉlodie Martin", dialogMessage());
		answer(R.id.shared_dialog_two_buttons_yes_button);

		// Leaving the editor shows as its first-name field disappearing from the activity.
		waitFor("the list again", () -> activity.findViewById(R.id.contacts_edit_contact_first_name) == null);
		assertEquals(List.of(), values(id, "vnd.android.cursor.item/name"));
		assertEquals(List.of("Bruno Petit"), values(null, "vnd.android.cursor.item/name"));
		assertEquals("Contact deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDeleteShowsTheErrorAndStays() {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = openFromList(0, "Élodie");
		// Another app removed the contact meanwhile: nothing is left to delete.
		app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id = ?", new String[] {String.valueOf(id)});
		click(activity.findViewById(R.id.contacts_edit_contact_fragment_save_button).getRootView().findViewWithTag("deleteContact()"));
		answer(R.id.shared_dialog_two_buttons_yes_button);

		// The delete finds nothing to remove and reports it as an error toast.
		assertEquals("The contact could not be deleted.", ShadowToast.getTextOfLatestToast());
		// The first name still showing proves the editor stayed open.
		assertEquals("Élodie", text(activity, R.id.contacts_edit_contact_first_name));
	}
}
