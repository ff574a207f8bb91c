package com.seldelin.contacts;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import testing.ProgramTest;

/** What the editor's tests share: reaching the editor as the user does, its fields, its dialogs, the provider's rows. */
abstract class EditorTestBase extends ProgramTest {
	/** Opens the editor on the contact from the all-contacts list (one row per contact, sorted by name). */
	protected ContactsActivity openFromList(int row, String firstName) {
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));
		tapRow(activity, row, firstName);
		return activity;
	}

	/** Taps the row of the all-contacts list shown and waits for the editor on that contact. */
	protected static void tapRow(ContactsActivity activity, int row, String firstName) {
		final ListView list = find(activity, R.id.shared_selector_fragment_list);
		waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		waitFor("the editor", () -> find(activity, R.id.contacts_edit_contact_first_name) != null
				&& firstName.equals(text(activity, R.id.contacts_edit_contact_first_name)));
	}

	/** Opens the editor on a new contact through the initial screen's "new contact" button. */
	protected ContactsActivity openNew() {
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_add_contact));
		waitFor("the editor", () -> find(activity, R.id.contacts_edit_contact_first_name) != null);
		return activity;
	}

	protected static String text(ContactsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(ContactsActivity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Presses a button of the dialog shown last (it must be showing). */
	protected static void answer(int buttonId) {
		final Dialog dialog = latestDialog();
		assertTrue("a dialog is showing", dialog != null && dialog.isShowing());
		click(dialog.findViewById(buttonId));
	}

	/** The message of the dialog shown last (it must be showing). */
	protected static String dialogMessage() {
		assertTrue("a dialog is showing", latestDialog() != null && latestDialog().isShowing());
		return ((TextView) latestDialog().findViewById(R.id.shared_dialog_two_buttons_message)).getText().toString();
	}

	/** Adds a data row to the contact's raw contact, as its sync adapter would. */
	protected void addData(long contactId, String mimeType, String... keysAndValues) {
		final ContentValues values = new ContentValues();
		try (Cursor cursor = app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] {"_id"},
				"contact_id = ?", new String[] {String.valueOf(contactId)}, null)) {
			cursor.moveToFirst();
			values.put("raw_contact_id", cursor.getLong(0));
		}
		values.put("mimetype", mimeType);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/** The data1 values of the rows of this MIME type (of every contact when contactId is null), in row order. */
	protected List<String> values(Long contactId, String mimeType) {
		final List<String> values = new ArrayList<>();
		try (Cursor cursor = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {"data1"},
				contactId == null ? "mimetype = ?" : "mimetype = ? AND contact_id = ?",
				contactId == null ? new String[] {mimeType} : new String[] {mimeType, String.valueOf(contactId)}, "_id")) {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(0));
			}
		}
		return values;
	}
}
