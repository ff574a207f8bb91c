/*
 * Tests ContactLoader on two paths: loadContacts on a hand-built cursor and loadContact on
 * provider rows added by Hosts. loadContacts folds cursor rows into one Contact per contact id. It
 * lists only people with a Google row, giving WhatsApp and Skype rows to that person, and puts
 * starred people first. With true as its third argument, only starred contacts remain. The editor
 * path reads the provider and removes blank rows from storage.
 */
package app.contacts;

import static app.contacts.loader.ContactLoader.loadContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;

import com.seldelin.shared.contacts.provider.model.Contact;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import hosts.Hosts;
import testing.ProgramTest;

/** The rules the contact list and the editor load contacts by: merging rows, WhatsApp and Skype rows, starred first. */
public class ContactLoadingTest extends ProgramTest {
	private static final String NAME = "vnd.android.cursor.item/name";
	private static final String EMAIL = "vnd.android.cursor.item/email_v2";
	private static final String PHONE = "vnd.android.cursor.item/phone_v2";
	private static final String WHATSAPP_CALL = "vnd.android.cursor.item/vnd.com.whatsapp.voip.call";
	private static final String SKYPE_ID = "vnd.android.cursor.item/com.skype4life.message";

	/**
	 * Shared by every row() call in a test, so row() must keep the column order of
	 * ContactLoader.PROJECTION.
	 */
	private final MatrixCursor rows = new MatrixCursor(ContactLoader.PROJECTION);

	/** A Data row as the list's query returns it: account type, data id, contact, raw contact, MIME type, name, DATA1-3, starred. */
	private void row(String accountType, long dataId, long contactId, long rawContactId, String mimeType, String name,
			String data1, Object data2, String data3, int starred) {
		// The lookup key is built from the contact id, so contact 10 gets lookup10; the two
		// columns before starred are always null and 0 here.
		rows.addRow(new Object[] {accountType, dataId, "lookup" + contactId, contactId, rawContactId, mimeType, name, data1, data2, data3, null, 0, starred});
	}

	@Test
	public void rowsOfOnePersonMergeAndWhatsAppAndSkypeOnlyEnrichTheGoogleContact() {
		// Contact 10 spreads over raw contacts 100 to 103; only 100 and 101 are Google rows, and
		// the phone row on 101 carries the star.
		row("com.google", 1, 10, 100, NAME, "Élodie Martin", "Élodie Martin", "Élodie", "Martin", 0);
		row("com.google", 2, 10, 100, EMAIL, "Élodie Martin", "Elodie@Example.COM", 1, null, 0);
		row("com.google", 3, 10, 101, PHONE, "Élodie Martin", "+33 6 11 22 33 44", 2, null, 1);
		row("com.whatsapp", 4, 10, 102, WHATSAPP_CALL, "Élodie Martin", "33611223344@s.whatsapp.net", null, null, 0);
		row("com.skype.raider", 5, 10, 103, SKYPE_ID, "Élodie Martin", "elodie.martin", null, null, 0);
		// Contact 20 has only a WhatsApp row, so the expected single result shows that such a
		// person is not listed.
		row("com.whatsapp", 6, 20, 200, WHATSAPP_CALL, "Bruno", "33699887766@s.whatsapp.net", null, null, 0);

		final ArrayList<Contact> contacts = ContactLoader.loadContacts(rows, null, false);

		assertEquals(1, contacts.size());
		final Contact elodie = contacts.get(0);
		assertEquals(10, elodie.contactId);
		assertEquals("Élodie Martin", elodie.getDisplayName());
		assertEquals("Martin", elodie.structuredName.lastName);
		assertEquals("elodie@example.com", elodie.emails.get(0).getValue());
		assertEquals("+33 6 11 22 33 44", elodie.phones.get(0).getValue());
		assertTrue("a starred raw contact stars the person", elodie.starred);
		// The call id is the data id of row 4, and the number is data1 without its @s.whatsapp.net
		// suffix.
		assertEquals(4, elodie.whatsAppAudioCallId);
		assertEquals("33611223344", elodie.whatsAppInternationalPhoneNumber);
		assertEquals("elodie.martin", elodie.getSkypeId());
	}

	@Test
	public void starredComeFirstThenNamesWithoutAccentsAndUnnamedLast() {
		row("com.google", 1, 10, 100, EMAIL, null, "anonymous@example.com", 1, null, 0);
		row("com.google", 2, 20, 200, NAME, "Élodie Martin", "Élodie Martin", "Élodie", "Martin", 0);
		row("com.google", 3, 30, 300, NAME, "Zoé Durand", "Zoé Durand", "Zoé", "Durand", 1);
		row("com.google", 4, 40, 400, NAME, "eric Petit", "eric Petit", "eric", "Petit", 0);

		// Starred Zoé leads; Élodie then sorts before eric because accents and case are ignored;
		// the nameless contact, named by its email, comes last.
		assertEquals(List.of("Zoé Durand", "Élodie Martin", "eric Petit", "anonymous@example.com"), names(ContactLoader.loadContacts(rows, null, false)));
		// Rewinds the shared cursor to before its first row so the second call reads all four rows
		// again.
		rows.moveToPosition(-1);
		assertEquals(List.of("Zoé Durand"), names(ContactLoader.loadContacts(rows, null, true)));
	}

	/** The editor's loader: the stored account's contact with the WhatsApp and Skype rows joined to it; blank rows are deleted. */
	@Test
	public void editorLoadsOneContactAndDeletesItsBlankRows() {
		// The phone is three spaces, a blank row that loading is expected to delete.
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "   ");
		Hosts.joinRawContact(app, id, "WhatsApp", "com.whatsapp", WHATSAPP_CALL, "data1", "33611223344@s.whatsapp.net");
		Hosts.joinRawContact(app, id, "Skype", "com.skype.raider", SKYPE_ID, "data1", "elodie.martin");
		// A second person with his own WhatsApp number shows that the joins stay with the right
		// contact.
		final long other = Hosts.addContact(app, "Bruno", "Petit", null, "0699887766");
		Hosts.joinRawContact(app, other, "WhatsApp", "com.whatsapp", WHATSAPP_CALL, "data1", "33699887766@s.whatsapp.net");

		final Contact elodie = loadContact(id);

		assertEquals("Élodie Martin", elodie.getDisplayName());
		assertEquals(0, elodie.phones.size());
		assertEquals("33611223344", elodie.whatsAppInternationalPhoneNumber);
		assertEquals("elodie.martin", elodie.getSkypeId());
		// Reads the provider directly, so the check proves the blank phone row left storage and
		// not only the phones list.
		try (Cursor phones = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {"_id"},
				"contact_id = ? AND mimetype = ?", new String[] {String.valueOf(id), PHONE}, null)) {
			assertEquals("the blank phone row is gone", 0, phones.getCount());
		}
	}

	/**
	 * getBestAvailableName falls back to the email for a nameless contact, as the expected order
	 * shows.
	 */
	private static List<String> names(List<Contact> contacts) {
		final List<String> names = new ArrayList<>();
		for (Contact contact : contacts) {
			names.add(contact.getBestAvailableName());
		}
		return names;
	}
}
