/*
 * Builds a Contact's phone list with phone, then checks which number is picked as the mobile
 * candidate and how numbers are cleaned.
 */
package com.seldelin.shared.contacts.provider.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.compat.CompatUtils;

/** The number a WhatsApp chat is opened with when WhatsApp gave none: the contact's first real mobile, cleaned. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumbersTest {
	/**
	 * JUnit makes a new test object for each test method, so each test starts with an empty phone
	 * list.
	 */
	private final Contact contact = new Contact();

	private void phone(String number, int type) {
		// Row ids follow list order, starting at 1 for the first number added.
		contact.phones.add(new MimeData(contact.phones.size() + 1, 1, Phone.CONTENT_ITEM_TYPE, type, number, null, false));
	}

	@Test
	public void mobileTypedNumbersThatAreMobilesComeFirstThenAnyMobile() {
		phone("+33 1 44 55 66 77", Phone.TYPE_MOBILE); // a landline saved as a mobile
		phone("+33 6 99 88 77 66", Phone.TYPE_HOME);
		phone("+33 6 11 22 33 44", Phone.TYPE_MOBILE);
		// The first number is typed as mobile but is not a mobile number, so it is skipped. The
		// third, mobile both by type and by number, wins over the home-typed mobile, with its
		// spaces removed.
		assertEquals("+33611223344", CompatUtils.firstPhoneNumber(contact.getMobilePhoneNumberCandidates()));

		contact.phones.removeIf(phone -> phone.getValue().startsWith("+33 6 11"));
		final String number = CompatUtils.firstPhoneNumber(contact.getMobilePhoneNumberCandidates());
		assertEquals("+33699887766", number);
		// With false the leading plus is dropped; with true it is kept, and spaces and dashes are
		// removed.
		assertEquals("33699887766", Contact.cleanPhoneNumber(number, false));
		assertEquals("+33699", Contact.cleanPhoneNumber(" +33 6-99 ", true));
	}

	@Test
	public void landlinesAndTextAreNoMobiles() {
		phone("+33 1 44 55 66 77", Phone.TYPE_MOBILE);
		phone("not a number", Phone.TYPE_HOME);
		assertNull(CompatUtils.firstPhoneNumber(contact.getMobilePhoneNumberCandidates()));
		assertNull(Contact.cleanPhoneNumber(null, false));
		assertFalse(CompatUtils.isMobileNumber(""));
		assertEquals("33611223344", Contact.extractWhatsAppInternationalPhoneNumber("33611223344@s.whatsapp.net"));
	}
}
