/*
 * Works the delete mode of the all-contacts list: the search button opens the list, the mode
 * button switches modes, a row tap asks for confirmation and yes deletes. The first test joins a
 * raw contact of a WhatsApp account type to one contact. After the delete, only that joined raw
 * contact remains for it, and the other contact is untouched. The second test removes the contact
 * before the yes and expects the error toast. Back then leaves delete mode but stays on the list.
 * The confirmation helper finds its dialog by message text, and rawContactIds reads raw contact
 * rows straight from the provider.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hosts.Hosts;
import testing.ProgramTest;

/** Delete mode of the all-contacts list removes the tapped contact's Google raw contacts. */
public class DeleteFromListTest extends ProgramTest {
	@Test
	public void deleteModeTapConfirmDeletesTheGoogleRawContacts() {
		final long kept = Hosts.addContact(app, "Bruno", "Petit", null, "0699887766");
		final long gone = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		// The joined raw contact belongs to another account type, so it is the one expected to
		// survive the delete.
		final long whatsApp = Hosts.joinRawContact(app, gone, "WhatsApp", "com.whatsapp",
				"vnd.android.cursor.item/vnd.com.whatsapp.profile", "data1", "33611223344@s.whatsapp.net");
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));
		final ListView list = find(activity, R.id.shared_selector_fragment_list);
		waitFor("two rows", () -> list.getAdapter().getCount() == 2);

		final TextView mode = find(activity, R.id.contacts_select_contact_fragment_buttons_mode_button);
		click(mode);
		// In delete mode the button offers the way back, so its text names the view-contacts mode.
		assertEquals(activity.getString(R.string.contacts_select_contact_fragment_buttons_mode_view_contacts), mode.getText().toString());
		// performItemClick needs a row view; one built by the adapter for position 1 taps the
		// second contact without a laid-out list.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		settle();
		click(confirmation(activity).findViewById(R.id.shared_dialog_two_buttons_yes_button));

		waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.contacts_edit_contact_fragment_contact_deleted), ShadowToast.getTextOfLatestToast());
		// The deleted contact's id keeps only its joined raw contact, while the other contact
		// keeps its single one.
		assertEquals(List.of(whatsApp), rawContactIds(gone));
		assertEquals(1, rawContactIds(kept).size());
		// The list reloads after the provider change; a count of 1 shows the deleted row is gone.
		waitFor("the list without the deleted contact", () -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void aContactGoneBeforeTheConfirmationShowsTheErrorAndBackLeavesDeleteMode() {
		final long gone = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));
		final ListView list = find(activity, R.id.shared_selector_fragment_list);
		waitFor("the row", () -> list.getAdapter().getCount() == 1);
		final TextView mode = find(activity, R.id.contacts_select_contact_fragment_buttons_mode_button);
		// The button text before delete mode is kept, so the test can check later that Back
		// restores it.
		final String toDelete = mode.getText().toString();
		click(mode);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		settle();
		// The sync adapter removes the contact while the confirmation shows.
		app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id = ?", new String[] {String.valueOf(gone)});
		click(confirmation(activity).findViewById(R.id.shared_dialog_two_buttons_yes_button));
		waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.contacts_edit_contact_fragment_contact_delete_error), ShadowToast.getTextOfLatestToast());

		// Back leaves delete mode and stays on the list; a tap then opens the editor.
		Hosts.addContact(app, "Bruno", "Petit", null, "0699887766");
		// The new contact's row proves the list still reloads and gives a row to tap after Back.
		waitFor("the new row", () -> list.getAdapter().getCount() == 1);
		// Back is sent as a full down-and-up pair of key events.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		assertEquals(toDelete, mode.getText().toString());
		// The row's delete icon is hidden, another sign that delete mode is off.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.shared_selector_fragment_list_item_delete_icon).getVisibility());
		// Outside delete mode the same tap opens the editor instead of asking to delete.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor("the editor", () -> find(activity, R.id.contacts_edit_contact_first_name) != null);
		assertEquals("Bruno", ((TextView) find(activity, R.id.contacts_edit_contact_first_name)).getText().toString());
	}

	/** The delete confirmation (the trial-over dialog may show over or under it). */
	private static Dialog confirmation(ContactsActivity activity) {
		final String question = activity.getString(R.string.contacts_edit_contact_fragment_contact_delete_ask_confirmation);
		// getShownDialogs keeps every dialog shown during the test, so each is checked for still
		// showing and for the delete question in its two-button message view; dialogs without that
		// view are skipped.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			final TextView message = dialog.findViewById(R.id.shared_dialog_two_buttons_message);
			if (dialog.isShowing() && message != null && question.contentEquals(message.getText())) {
				return dialog;
			}
		}
		throw new AssertionError("no delete confirmation");
	}

	/**
	 * Collects the _id of each raw contact row linked to the contact id; an empty list means no
	 * raw contacts are left.
	 */
	private List<Long> rawContactIds(long contactId) {
		final List<Long> ids = new ArrayList<>();
		try (Cursor cursor = app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] {"_id"},
				"contact_id = ?", new String[] {String.valueOf(contactId)}, null)) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getLong(0));
			}
		}
		return ids;
	}
}
