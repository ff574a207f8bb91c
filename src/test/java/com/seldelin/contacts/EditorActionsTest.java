/*
 * Opens the editor by intent on a contact built by addElodie, clicks each action button, answers
 * its dialog and reads the Intent it started. The tests vary which packages are installed and
 * whether the call permission is granted. They cover direct calls, dialling, SMS and USSD codes,
 * map and navigation, the messages app, Skype and WhatsApp calls, and store pages for missing
 * apps. The fields id and whatsAppCallRow carry what addElodie inserted on to the editor start and
 * the assertions.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shared.widget.ClearableEditTextLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import hosts.Hosts;

/** The editor's buttons hand the contact's phone, address, email, Skype id and WhatsApp number to their apps. */
public class EditorActionsTest extends EditorTestBase {
	/**
	 * Contact id set by addElodie and read by editor() and the provider queries.
	 */
	private long id;
	/**
	 * Data row id of the joined WhatsApp raw contact's call row, which the WhatsApp button is
	 * expected to open.
	 */
	private long whatsAppCallRow;

	/** Élodie with a mobile, an email, a home address, and maybe a Skype id and a WhatsApp call row. */
	private void addElodie(String mobile, boolean withSkypeAndWhatsApp) {
		id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", mobile);
		addData(id, "vnd.android.cursor.item/postal-address_v2", "data1", "12 rue de la Paix, Paris", "data2", "1");
		if (withSkypeAndWhatsApp) {
			addData(id, "vnd.android.cursor.item/im", "data1", "elodie.martin", "data5", "3");
			final long whatsApp = Hosts.joinRawContact(app, id, "WhatsApp", "com.whatsapp",
					"vnd.android.cursor.item/vnd.com.whatsapp.voip.call", "data1", "33611223344@s.whatsapp.net");
			// The first data row of the joined raw contact is taken as the call row.
			try (Cursor row = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {"_id"},
					"raw_contact_id = ?", new String[] {String.valueOf(whatsApp)}, null)) {
				row.moveToFirst();
				whatsAppCallRow = row.getLong(0);
			}
		}
	}

	private ContactsActivity editor() {
		final ContactsActivity activity = start(new Intent("com.seldelin.intent.action.contacts.contact.to.edit")
				.putExtra("com.seldelin.intent.extra.contacts.contact.to.edit.id", id));
		// Without this drain, a later nextStartedActivity could return an Intent started at
		// start-up instead of the action's.
		while (nextStartedActivity() != null) {
			// what the start opened; the actions' intents are read next
		}
		return activity;
	}

	/** Clicks the view of the editor, then the button of the dialog it opened. */
	private Intent answer(ContactsActivity activity, int viewId, int buttonId) {
		click(find(activity, viewId));
		click(dialogWith(buttonId).findViewById(buttonId));
		// Null when neither click started an activity.
		return nextStartedActivity();
	}

	@Test
	public void buttonsStartTheCallTheMapTheMessagesSkypeAndWhatsApp() {
		// All four target packages are installed, so each button launches its app rather than a
		// store page.
		for (String installed : new String[] {"com.google.android.apps.maps", "com.seldelin.messages", "com.skype.raider", "com.whatsapp"}) {
			Hosts.installPackage(app, installed);
		}
		addElodie("0611223344", true);
		final ContactsActivity activity = editor();

		// In the phone dialog the no button places the call; with the permission granted it is a
		// direct ACTION_CALL.
		final Intent call = answer(activity, R.id.contacts_edit_contact_fragment_phone_1_call_button, R.id.shared_dialog_two_buttons_no_button);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0611223344", call.getDataString());

		final Intent map = answer(activity, R.id.contacts_edit_contact_fragment_address_button, R.id.shared_dialog_three_buttons_button_one);
		// The address is percent-encoded into the geo query, spaces as %20 and the comma as %2C.
		assertEquals("geo:0,0?q=12%20rue%20de%20la%20Paix%2C%20Paris", map.getDataString());
		assertEquals("com.google.android.apps.maps", map.getPackage());
		// The second button of the same three-button dialog starts navigation to the same encoded
		// address.
		final Intent navigation = answer(activity, R.id.contacts_edit_contact_fragment_address_button, R.id.shared_dialog_three_buttons_button_two);
		assertEquals("google.navigation:q=12%20rue%20de%20la%20Paix%2C%20Paris", navigation.getDataString());

		// The email button starts the messages app with no dialog in between.
		click(find(activity, R.id.contacts_edit_contact_fragment_email_button));
		final Intent mail = nextStartedActivity();
		assertEquals("com.seldelin.intent.action.messages.write.to", mail.getAction());
		assertEquals("com.seldelin.messages", mail.getComponent().getPackageName());
		assertEquals("elodie@example.com", mail.getStringExtra("com.seldelin.intent.extra.messages.write.to.email"));
		assertEquals("Élodie Martin", mail.getStringExtra("com.seldelin.intent.extra.messages.write.to.personal"));

		final Intent skype = answer(activity, R.id.contacts_edit_contact_fragment_skype_call, R.id.shared_dialog_two_buttons_yes_button);
		assertEquals("skype:elodie.martin?call", skype.getDataString());

		click(find(activity, R.id.contacts_edit_contact_fragment_whatsapp_call));
		final Intent whatsApp = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
		// The WhatsApp call opens the call data row by its content Uri, with that row's MIME type
		// as the type.
		assertEquals(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, whatsAppCallRow), whatsApp.getData());
		assertEquals("vnd.android.cursor.item/vnd.com.whatsapp.voip.call", whatsApp.getType());
		// No action started a second activity.
		assertNull(nextStartedActivity());
	}

	@Test
	public void withoutCallPermissionTheDialerOpensAndUssdCodesAreOnlyDialled() {
		// Without CALL_PHONE, the same no answer falls back to ACTION_DIAL.
		shadowOf(app).denyPermissions("android.permission.CALL_PHONE");
		addElodie("0611223344", false);
		final ContactsActivity activity = editor();

		final Intent dial = answer(activity, R.id.contacts_edit_contact_fragment_phone_1_call_button, R.id.shared_dialog_two_buttons_no_button);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0611223344", dial.getDataString());
		// The yes button of the phone dialog sends an SMS view intent instead of a call.
		final Intent sms = answer(activity, R.id.contacts_edit_contact_fragment_phone_1_call_button, R.id.shared_dialog_two_buttons_yes_button);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:0611223344", sms.getDataString());

		// With the permission granted again, a USSD code is still only dialled: the # is encoded
		// as %23 and a toast explains.
		shadowOf(app).grantPermissions("android.permission.CALL_PHONE");
		((EditText) find(activity, R.id.contacts_edit_contact_fragment_phone_2)).setText("*100#");
		final Intent ussd = answer(activity, R.id.contacts_edit_contact_fragment_phone_2_call_button, R.id.shared_dialog_two_buttons_no_button);
		assertEquals(Intent.ACTION_DIAL, ussd.getAction());
		assertEquals("tel:*100%23", ussd.getDataString());
		assertEquals(activity.getString(R.string.shared_phone_call_ussd_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingAppsOpenTheirStorePages() {
		addElodie("0611223344", true);
		final ContactsActivity activity = editor();

		click(find(activity, R.id.contacts_edit_contact_fragment_email_button));
		// With nothing installed, the email button goes to the messages app's store page.
		assertEquals("market://details?id=com.seldelin.messages", nextStartedActivity().getDataString());
		final Intent maps = answer(activity, R.id.contacts_edit_contact_fragment_address_button, R.id.shared_dialog_three_buttons_button_one);
		assertEquals("market://details?id=com.google.android.apps.maps", maps.getDataString());
		// The toast names the missing map app in quotes.
		assertEquals(activity.getString(R.string.shared_install_app_toast_message, "'Google Map'"), ShadowToast.getTextOfLatestToast());
		// Before any click, the Skype button's text already asks to install Skype.
		assertEquals(activity.getString(R.string.shared_install_app, "Skype"),
				((TextView) find(activity, R.id.contacts_edit_contact_fragment_skype_call_text)).getText().toString());
		final Intent skype = answer(activity, R.id.contacts_edit_contact_fragment_skype_call, R.id.shared_dialog_two_buttons_yes_button);
		assertEquals("market://details?id=com.skype.raider", skype.getDataString());
		// The last click started only its store page.
		assertNull(nextStartedActivity());
	}

	@Test
	public void withoutIdsSkypeAsksForTheIdAndWhatsAppOpensTheChat() {
		Hosts.installPackage(app, "com.skype.raider");
		Hosts.installPackage(app, "com.whatsapp");
		// A formatted international number, to check that the WhatsApp link strips the plus and
		// spaces.
		addElodie("+33 6 11 22 33 44", false);
		final ContactsActivity activity = editor();

		click(find(activity, R.id.contacts_edit_contact_fragment_skype_call));
		final Dialog ask = dialogWith(R.id.shared_dialog_two_buttons_input_message_clearable_edit_text);
		((ClearableEditTextLayout) ask.findViewById(R.id.shared_dialog_two_buttons_input_message_clearable_edit_text)).getEditText().setText("elodie.martin");
		click(ask.findViewById(R.id.shared_dialog_two_buttons_input_yes_button));
		// Saving the id writes an im row with data5 3 for the contact; the test polls until it
		// appears.
		waitFor("the Skype id in the provider", () -> {
			try (Cursor im = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {"data1"},
					"contact_id = ? AND mimetype = ? AND data5 = 3", new String[] {String.valueOf(id), "vnd.android.cursor.item/im"}, null)) {
				return im.moveToFirst() && "elodie.martin".equals(im.getString(0));
			}
		});
		// Lets pending work finish before the next click reads the id.
		settle();
		final Intent skype = answer(activity, R.id.contacts_edit_contact_fragment_skype_call, R.id.shared_dialog_two_buttons_yes_button);
		assertEquals("skype:elodie.martin?call", skype.getDataString());

		click(find(activity, R.id.contacts_edit_contact_fragment_whatsapp_call));
		final Intent chat = nextStartedActivity();
		// With no WhatsApp data row, the chat link carries the number as digits: +33 6 11 22 33 44
		// becomes 33611223344.
		assertEquals("https://api.whatsapp.com/send?phone=33611223344", chat.getDataString());
		assertEquals("com.whatsapp", chat.getPackage());
	}
}
