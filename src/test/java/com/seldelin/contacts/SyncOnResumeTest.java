/*
 * Checks what ContactsActivity does about contacts sync for the Hosts.ACCOUNT Google account when
 * it starts: sync for the com.android.contacts authority is enabled and the global auto-sync
 * switch is turned on. When the account is marked unsyncable for contacts, a yes/no dialog reports
 * it, and yes opens the system sync settings limited to the contacts authority.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import hosts.Hosts;
import testing.ProgramTest;

/** On resume the contacts sync is registered and auto-sync is on; an account that can't sync contacts is reported. */
public class SyncOnResumeTest extends ProgramTest {
	/**
	 * The account type and name the activity is expected to check.
	 */
	private final Account account = new Account(Hosts.ACCOUNT, "com.google");

	@Test
	public void resumeRegistersTheContactsSyncAndTurnsAutoSyncOn() {
		// Auto-sync is off before start, so the later assertion shows the activity turned it on.
		ContentResolver.setMasterSyncAutomatically(false);
		final ContactsActivity activity = start();

		assertTrue(ContentResolver.getSyncAutomatically(account, "com.android.contacts"));
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		final String notSyncable = activity.getString(R.string.shared_contacts_account_not_syncable, Hosts.ACCOUNT);
		// While the account can sync, no shown dialog may carry the not-syncable message.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			final TextView message = dialog.findViewById(R.id.shared_dialog_two_buttons_message);
			assertFalse(message != null && notSyncable.equals(message.getText().toString()));
		}
	}

	@Test
	public void accountNotSyncableAsksToOpenTheSyncSettings() {
		// 0 marks the account as not syncable for contacts before the activity starts.
		ContentResolver.setIsSyncable(account, "com.android.contacts", 0);
		final ContactsActivity activity = start();

		final Dialog dialog = dialogWith(R.id.shared_dialog_two_buttons_message);
		assertEquals(activity.getString(R.string.shared_contacts_account_not_syncable, Hosts.ACCOUNT),
				((TextView) dialog.findViewById(R.id.shared_dialog_two_buttons_message)).getText().toString());
		click(dialog.findViewById(R.id.shared_dialog_two_buttons_yes_button));

		final Intent settings = nextStartedActivity();
		assertEquals("android.settings.SYNC_SETTINGS", settings.getAction());
		assertArrayEquals(new String[] {"com.android.contacts"}, settings.getStringArrayExtra("authorities"));
		// Yes also dismisses the dialog.
		assertFalse(dialog.isShowing());
	}
}
