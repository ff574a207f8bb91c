/*
 * Exercises the starred contacts screen against the contacts provider: stars are written through
 * ContactsContract.Contacts.STARRED by star and read back by starred, and rows are read from the
 * selector list. The list is rebuilt asynchronously after each provider change, so each step waits
 * with waitFor until the rows' titles match before acting. Rows are built from the adapter rather
 * than taken from the ListView, so they reflect the data whether or not the list has laid them
 * out.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import hosts.Hosts;
import testing.ProgramTest;

/** The starred list, and "select favourites" mode that flips the star in the provider. */
public class StarredContactsTest extends ProgramTest {
	@Test
	public void listsStarredOnesAndSelectFavouritesFlipsTheStar() {
		final long bruno = Hosts.addContact(app, "Bruno", "Petit", null, "0699887766");
		final long elodie = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		// Only Élodie starts starred, so the first list holds her alone.
		star(elodie, 1);
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_starred_contacts));
		final ListView list = find(activity, R.id.shared_selector_fragment_list);
		waitFor("the starred row", () -> titles(list).equals(List.of("Élodie Martin")));

		final TextView mode = find(activity, R.id.contacts_select_starred_contact_fragment_buttons_mode_button);
		// Before the switch, the mode button offers the select-favourites action.
		assertEquals(activity.getString(R.string.contacts_select_starred_contact_fragment_buttons_mode_select_favorite_contacts), mode.getText().toString());
		click(mode);
		// Starred ones come first; every row shows a star, enabled or not.
		waitFor("all rows", () -> titles(list).equals(List.of("Élodie Martin", "Bruno Petit")));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.shared_selector_fragment_list_item_favorite_icon).getVisibility());

		// In the full list Bruno is at position 1, so this click stars him.
		list.performItemClick(row(list, 1), 1, 1);
		waitFor("Bruno starred", () -> starred(bruno) == 1);
		// The list follows the provider: both starred, by name.
		waitFor("the new order", () -> titles(list).equals(List.of("Bruno Petit", "Élodie Martin")));
		// After the reorder Élodie is at position 1, so the same click now unstars her.
		list.performItemClick(row(list, 1), 1, 1);
		waitFor("Élodie unstarred", () -> starred(elodie) == 0);

		// Back leaves "select favourites" mode; a tap then opens the editor.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor("the starred row", () -> titles(list).equals(List.of("Bruno Petit")));
		assertEquals(activity.getString(R.string.contacts_select_starred_contact_fragment_buttons_mode_select_favorite_contacts), mode.getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		waitFor("the editor", () -> find(activity, R.id.contacts_edit_contact_first_name) != null);
		assertEquals("Bruno", ((TextView) find(activity, R.id.contacts_edit_contact_first_name)).getText().toString());
		// Outside the mode the tap opened the editor and left Bruno's star as it was.
		assertEquals(1, starred(bruno));
	}

	/**
	 * Updates the aggregate contact row; the _id = ? selection with the id as its argument limits
	 * it to that one contact.
	 */
	private void star(long contactId, int starred) {
		final ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.STARRED, starred);
		app.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id = ?", new String[] {String.valueOf(contactId)});
	}

	/**
	 * Reads column 0 of the first row, so the id must belong to an existing contact.
	 */
	private int starred(long contactId) {
		try (Cursor cursor = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] {"starred"}, "_id = ?",
				new String[] {String.valueOf(contactId)}, null)) {
			cursor.moveToFirst();
			return cursor.getInt(0);
		}
	}

	private static View row(ListView list, int position) {
		// Passing no view to reuse makes the adapter build a fresh row from its current data.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Titles in adapter order, so the comparisons check both which rows show and their order.
	 */
	private static List<String> titles(ListView list) {
		final List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) row(list, i).findViewById(R.id.shared_selector_fragment_list_item_title)).getText().toString());
		}
		return titles;
	}
}
