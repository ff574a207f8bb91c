/*
 * Turns a ContactsContract data cursor into a list of Contact objects. Rows are grouped by account
 * type and contact id. Google contacts then take WhatsApp call data and Skype ids found under the
 * same contact id. The list is filtered by an optional search string and a favorites flag, then
 * sorted. PROJECTION fixes the column order that every numeric cursor index relies on.
 * getSelectionArgs builds query arguments naming the same MIME and account types handled here.
 */
package app.contacts;

import android.content.res.Resources;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.LongSparseArray;

import app.text.StringUtils;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.seldelin.shared.contacts.provider.model.MimeData;
import com.seldelin.shared.contacts.provider.model.StructuredName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class ContactLoader {
	/**
	 * Column order is the contract for every cursor index in loadContacts: 0 account type, 1 data
	 * row id, 2 lookup key, 3 contact id, 4 raw contact id, 5 MIME type, 6 display name, 7 to 10
	 * DATA1, DATA2, DATA3 and DATA5, 11 is-primary, 12 starred; inserting or reordering a column
	 * shifts them all.
	 */
	public static final String[] PROJECTION = new String[] {ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.RawContacts.Data._ID, "lookup", ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.Data.RAW_CONTACT_ID, ContactsContract.RawContacts.Data.MIMETYPE, ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, ContactsContract.RawContacts.Data.DATA1, ContactsContract.RawContacts.Data.DATA2, ContactsContract.RawContacts.Data.DATA3, ContactsContract.RawContacts.Data.DATA5, ContactsContract.RawContacts.Data.IS_PRIMARY, ContactsContract.RawContacts.STARRED};
	/**
	 * The same instance is returned for every empty result, so a caller that adds to it changes
	 * what later empty loads return.
	 */
	public static final ArrayList EMPTY_CONTACTS = new ArrayList();

	public static ArrayList<Contact> loadContacts(Cursor cursor, String searchFilter, boolean favoritesOnly) {
		if (cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
			return EMPTY_CONTACTS;
		}

		final Resources resources = BaseApplication.instance.getResources();

		// One LongSparseArray per account type, keyed by contact id, so a person present in
		// several accounts gets a separate Contact per account until the merge below. Each row's
		// account type must be one of these three keys, because the array looked up for it is used
		// without a null check.
		final Hashtable contactsByAccount = new Hashtable();
		contactsByAccount.put("com.google", new LongSparseArray());
		contactsByAccount.put("com.whatsapp", new LongSparseArray());
		contactsByAccount.put("com.skype.raider", new LongSparseArray());

		Contact contact = null;
		String accountType;
		String mimeType;
		long contactId;
		long rawContactId;
		LongSparseArray<Contact> accountContacts;

		while (cursor.moveToNext()) {
			accountType = cursor.getString(0);

			accountContacts = (LongSparseArray<Contact>) contactsByAccount.get(accountType);

			contactId = cursor.getLong(3);
			rawContactId = cursor.getLong(4);

			// The first row for a contact id in an account creates the Contact and sets its lookup
			// URI; later rows reuse it and only add data.
			if (accountContacts.indexOfKey(contactId) > -1) {
				contact = accountContacts.get(contactId);
			} else {
				accountContacts.put(contactId, contact = new Contact());
				contact.contactId = contactId;
				contact.lookupUri = Contact.lookupKeyToUri(cursor.getString(2));
			}

			// Starred is ORed across rows, so once any row reports it, later rows cannot clear it.
			contact.starred = contact.starred || cursor.getInt(12) == 1;

			mimeType = cursor.getString(5);

			// For structured names DATA2 is the given name, DATA3 the family name and DATA5 the
			// middle name, hence indexes 8, 10 and 9 below; a second name row replaces the first.
			if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
				contact.setDisplayName(cursor.getString(6));
				final StructuredName structuredName = new StructuredName();
				structuredName.firstName = cursor.getString(8);
				structuredName.middleName = cursor.getString(10);
				structuredName.lastName = cursor.getString(9);
				contact.structuredName = structuredName;
				contact.structuredName.rawContactId = rawContactId;
			} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
				// For e-mail and phone rows DATA1 holds the value, DATA2 the type code and DATA3
				// the custom label, which getTypeLabel turns into display text; e-mail is
				// lowercased and a null address becomes an empty string.
				final String email = cursor.getString(7);
				contact.emails.add(new MimeData(cursor.getLong(1), rawContactId, mimeType, cursor.getInt(8), email == null ? "" : email.toLowerCase(), (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(resources, cursor.getInt(8), cursor.getString(9)), cursor.getInt(11) != 0));
			} else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
				contact.phones.add(new MimeData(cursor.getLong(1), rawContactId, mimeType, cursor.getInt(8), cursor.getString(7), (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, cursor.getInt(8), cursor.getString(9)), cursor.getInt(11) != 0));
			} else if ("vnd.android.cursor.item/vnd.com.whatsapp.profile".equals(mimeType)) {
				// The number comes from the first WhatsApp row whose extraction is non-null; the
				// call rows below try the same only while it is still null.
				if (contact.whatsAppInternationalPhoneNumber == null) {
					contact.whatsAppInternationalPhoneNumber = Contact.extractWhatsAppInternationalPhoneNumber(cursor.getString(7));
				}
			} else if ("vnd.android.cursor.item/vnd.com.whatsapp.voip.call".equals(mimeType)) {
				contact.whatsAppAudioCallId = cursor.getLong(1);

				if (contact.whatsAppInternationalPhoneNumber == null) {
					contact.whatsAppInternationalPhoneNumber = Contact.extractWhatsAppInternationalPhoneNumber(cursor.getString(7));
				}
			} else if ("vnd.android.cursor.item/vnd.com.whatsapp.video.call".equals(mimeType)) {
				contact.whatsAppVideoCallId = cursor.getLong(1);

				if (contact.whatsAppInternationalPhoneNumber == null) {
					contact.whatsAppInternationalPhoneNumber = Contact.extractWhatsAppInternationalPhoneNumber(cursor.getString(7));
				}
			} else if ("vnd.android.cursor.item/com.skype4life.phone".equals(mimeType)) {

			} else if ("vnd.android.cursor.item/com.skype4life.message".equals(mimeType)) {
				contact.skypeIdFromSkypeAuthority = cursor.getString(7);
				contact.skypeIdFromSkypeAuthorityRawContactId = rawContactId;
			} else if ("vnd.android.cursor.item/com.skype4life.audio".equals(mimeType)) {
				contact.skypeAudioCallId = cursor.getLong(1);
				contact.skypeAudioCallIdRawContactId = rawContactId;
			} else if ("vnd.android.cursor.item/com.skype4life.video".equals(mimeType)) {
				contact.skypeVideoCallId = cursor.getLong(1);
				contact.skypeVideoCallIdRawContactId = rawContactId;
			}
		}

		// Only Google contacts are returned. WhatsApp and Skype entries only enrich the Google
		// contact with the same contact id, and are dropped when there is none.
		final LongSparseArray googleContacts = (LongSparseArray) contactsByAccount.get("com.google");

		final LongSparseArray whatsAppCalls = (LongSparseArray) contactsByAccount.get("com.whatsapp");

		for (int i = 0; i < whatsAppCalls.size(); i++) {
			contact = (Contact) whatsAppCalls.valueAt(i);

			final Contact existingContact = (Contact) googleContacts.get(contact.contactId);

			if (existingContact != null) {
				// Only positive call ids and non-null numbers are copied, so a missing value on
				// the WhatsApp entry leaves the Google value unchanged.
				if (contact.whatsAppAudioCallId > 0) {
					existingContact.whatsAppAudioCallId = contact.whatsAppAudioCallId;
				}

				if (contact.whatsAppVideoCallId > 0) {
					existingContact.whatsAppVideoCallId = contact.whatsAppVideoCallId;
				}

				if (contact.whatsAppInternationalPhoneNumber != null) {
					existingContact.whatsAppInternationalPhoneNumber = contact.whatsAppInternationalPhoneNumber;
				}
			}
		}

		final LongSparseArray skypeContacts = (LongSparseArray) contactsByAccount.get("com.skype.raider");

		for (int i = 0; i < skypeContacts.size(); i++) {
			contact = (Contact) skypeContacts.valueAt(i);

			final Contact existingContact = (Contact) googleContacts.get(contact.contactId);

			// Only the Skype id string is copied; the Skype call ids and raw contact ids stay on
			// the Skype-account Contact.
			if (existingContact != null && !TextUtils.isEmpty(contact.skypeIdFromSkypeAuthority)) {
				existingContact.skypeIdFromSkypeAuthority = contact.skypeIdFromSkypeAuthority;
			}
		}

		ArrayList contacts = new ArrayList(googleContacts.size());

		for (int i = 0; i < googleContacts.size(); i++) {
			contacts.add(googleContacts.valueAt(i));
		}

		// A filter containing digits also matches phones by digits. For "Ann 555" the digit string
		// is "555", so a phone "+1 (555) 010" (digits "1555010") matches, while the name and
		// e-mail tests use the whole filter. A filter without digits checks only the name and
		// e-mails.
		if (searchFilter != null) {
			final String digitsOnly = StringUtils.digitsOnly(searchFilter);

			if (!StringUtils.isNullOrEmpty(digitsOnly)) {
				for (final Iterator iterator = contacts.iterator(); iterator.hasNext(); ) {
					contact = (Contact) iterator.next();

					// Match on display name, e-mail addresses or phone number digits
					boolean matches = StringUtils.isNotEmpty(contact.getDisplayNameNormalized()) && contact.getDisplayNameNormalized().contains(searchFilter);

					// Each loop stops as soon as matches becomes true; e-mails are compared after
					// diacritics are removed.
					for (int j = 0, size = contact.emails.size(); !matches && j < size; j++) {
						matches = StringUtils.removeDiacritics(contact.emails.get(j).getValue()).contains(searchFilter);
					}

					for (int j = 0, size = contact.phones.size(); !matches && j < size; j++) {
						matches = StringUtils.digitsOnly(contact.phones.get(j).getValue()).contains(digitsOnly);
					}

					if (!matches) {
						iterator.remove();
					}
				}
			} else {
				for (final Iterator iterator = contacts.iterator(); iterator.hasNext(); ) {
					contact = (Contact) iterator.next();

					// Match on display name or e-mail addresses
					boolean matches = StringUtils.isNotEmpty(contact.getDisplayNameNormalized()) && contact.getDisplayNameNormalized().contains(searchFilter);

					for (int j = 0, size = contact.emails.size(); !matches && j < size; j++) {
						matches = StringUtils.removeDiacritics(contact.emails.get(j).getValue()).contains(searchFilter);
					}

					if (!matches) {
						iterator.remove();
					}
				}
			}

		}

		// Favorites are kept by streaming through ContactFilterPredicate into the collection
		// ArrayListSupplier provides, which replaces the list.
		if (favoritesOnly) {
			final Predicate favoritesFilter = new ContactFilterPredicate(0);

			final Supplier listSupplier = new ArrayListSupplier();

			contacts = (ArrayList) contacts.stream()
				.filter(favoritesFilter)
				.collect(Collectors.toCollection(listSupplier));
		}

		// Sorting runs last and in place, so it orders whatever survived both filters.
		Collections.sort(contacts, new SortComparator(0));

		return contacts;
	}

	/**
	 * The array mixes MIME types and account types; a non-null accountName goes first and adds
	 * "com.google", giving seven values instead of five.
	 */
	public static String[] getSelectionArgs(String accountName) {
		// With an account name the three MIME types sit at positions 2 to 4 and the account types
		// at 5 and 6; without one they move to 0 to 2 and 3 to 4.
		if (accountName != null) {
			return new String[] {accountName, "com.google", "vnd.android.cursor.item/name", "vnd.android.cursor.item/email_v2", "vnd.android.cursor.item/phone_v2", "com.whatsapp", "com.skype.raider"};
		}

		return new String[] {"vnd.android.cursor.item/name", "vnd.android.cursor.item/email_v2", "vnd.android.cursor.item/phone_v2", "com.whatsapp", "com.skype.raider"};
	}
}
