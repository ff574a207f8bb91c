/*
 * Drives ContactsActivity end to end. Contacts are added through Hosts, and the initial screen's
 * search button opens the selector list. waitFor polls until the adapter reaches the expected
 * state, because loading happens off the test thread. rows renders each row as title|description
 * for string comparison, and titles keeps the part before the bar. The tests cover sorting, the
 * filter box, live updates, the account restriction and the READ_CONTACTS request.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import hosts.Hosts;
import testing.ProgramTest;

/** All contacts, from the initial screen's first button. */
public class AllContactsTest extends ProgramTest {
	@Test
	public void listShowsContactsFiltersRefreshesAndOpensTheEditor() {
		Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		Hosts.addContact(app, "Bruno", "Petit", null, "0699887766");
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));

		final ListView list = find(activity, R.id.shared_selector_fragment_list);
		waitFor("two rows", () -> list.getAdapter().getCount() == 2);
		// Bruno sorts before Élodie; a description joins email and phone with a line break, and
		// Bruno, having no email, shows only his phone.
		assertEquals(List.of("Bruno Petit|0699887766", "Élodie Martin|elodie@example.com\n0611223344"), rows(list));

		// Accents and case are ignored by the filter box.
		((EditText) find(activity, R.id.shared_selector_fragment_filter_edit_text)).setText("ÉLOD");
		waitFor("the filtered row", () -> rows(list).equals(List.of("Élodie Martin|elodie@example.com\n0611223344")));
		((EditText) find(activity, R.id.shared_selector_fragment_filter_edit_text)).setText("");
		waitFor("both rows again", () -> list.getAdapter().getCount() == 2);

		// A contact added by the sync adapter shows up without any action.
		final long zoe = Hosts.addContact(app, "Zoé", "Durand", "zoe@example.com", null);
		waitFor("the new row", () -> list.getAdapter().getCount() == 3);
		// Starred elsewhere: the star puts her first.
		final ContentValues starred = new ContentValues();
		starred.put(ContactsContract.Contacts.STARRED, 1);
		app.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, starred, "_id = ?", new String[] {String.valueOf(zoe)});
		waitFor("the starred row first", () -> titles(list).get(0).equals("Zoé Durand"));

		// Tapping a row opens the editor on that contact.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// After the star, the order is Zoé, Bruno, Élodie, so position 2 must open Élodie; the
		// wait also needs the first-name field to exist before reading it.
		waitFor("the editor", () -> find(activity, R.id.contacts_edit_contact_first_name) != null
				&& "Élodie".equals(((TextView) find(activity, R.id.contacts_edit_contact_first_name)).getText().toString()));
		assertEquals("Martin", ((TextView) find(activity, R.id.contacts_edit_contact_last_name)).getText().toString());
	}

	@Test
	public void onlyTheStoredAccountsContactsAreListedAndTheFilterMatchesEmailsAndPhoneDigits() {
		Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		Hosts.addContact(app, "Bruno", "Petit", null, "06 99 88 77 66");
		// Another Google account's contact, with a WhatsApp raw contact joined to it, is not listed.
		final long other = Hosts.addContact(app, "Carla", "Other", "carla@example.com", null);
		final ContentValues account = new ContentValues();
		account.put("account_name", "other@gmail.com");
		// Moving Carla's raw contacts to another account name is what takes her out of the list.
		app.getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, account, "contact_id = ?", new String[] {String.valueOf(other)});
		// Her joined WhatsApp raw contact must not bring her back.
		Hosts.joinRawContact(app, other, "WhatsApp", "com.whatsapp", "vnd.android.cursor.item/vnd.com.whatsapp.profile", "data1", "33600000000@s.whatsapp.net");
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));
		final ListView list = find(activity, R.id.shared_selector_fragment_list);
		waitFor("the stored account's rows", () -> titles(list).equals(List.of("Bruno Petit", "Élodie Martin")));

		final EditText filter = find(activity, R.id.shared_selector_fragment_filter_edit_text);
		filter.setText("Example.COM");
		waitFor("the row found by its email", () -> titles(list).equals(List.of("Élodie Martin")));
		// The typed 0699 88 matches the stored 06 99 88 77 66 only when both are reduced to
		// digits.
		filter.setText("0699 88");
		waitFor("the row found by its phone digits", () -> titles(list).equals(List.of("Bruno Petit")));
	}

	@Test
	public void withoutReadContactsTheListAsksForItAndLoadsOnceGranted() {
		Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		// Denied before start, so the activity opens without the permission.
		shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
		final ContactsActivity activity = start();
		// A query without the permission would crash the loader's thread.
		final List<Throwable> crashes = new CopyOnWriteArrayList<>();
		final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Collects exceptions from any thread during the click, so a crash of the loading thread
		// fails the assertion below instead of passing unseen.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		final ListView list;
		try {
			click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));
			list = find(activity, R.id.shared_selector_fragment_list);
		} finally {
			// Restored even if the click throws, so later tests keep the usual handler.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(List.of(), crashes);
		assertEquals(0, list.getAdapter().getCount());
		final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(request.requestedPermissions));

		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		// The shadow grant comes first, then the result is delivered with the recorded request
		// code, as the system would.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		waitFor("the row", () -> list.getAdapter().getCount() == 1);
		// The observer of contact changes is registered with the grant.
		final ContentValues starred = new ContentValues();
		starred.put(ContactsContract.Contacts.STARRED, 1);
		// No selection, so every contact is starred; only Élodie exists, and her single row must
		// then show the favourite icon.
		app.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, starred, null, null);
		waitFor("the star", () -> list.getAdapter().getCount() == 1 && list.getAdapter().getView(0, null, list)
				.findViewById(R.id.shared_selector_fragment_list_item_favorite_icon).getVisibility() == View.VISIBLE);
	}

	private static List<String> titles(ListView list) {
		final List<String> titles = new ArrayList<>();
		for (String row : rows(list)) {
			// Keeps the text before the first bar, the title half of what rows() builds.
			titles.add(row.substring(0, row.indexOf('|')));
		}
		return titles;
	}

	static List<String> rows(ListView list) {
		final List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is created fresh from the adapter with no view to recycle.
			final View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.shared_selector_fragment_list_item_title)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.shared_selector_fragment_list_item_description)).getText());
		}
		return rows;
	}
}
