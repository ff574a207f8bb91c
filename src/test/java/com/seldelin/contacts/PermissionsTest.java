/*
 * Checks ContactsActivity's permission handling. Permissions denied at start are requested with
 * request code 123. The test answers through answer(), after which the activity shows a dialog
 * that names each denied permission's group once. Its yes button opens the app's details settings
 * and its no button opens the privacy policy, and either one finishes the activity. With every
 * permission granted, nothing is requested and no dialog is built.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.provider.Settings;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import testing.ProgramTest;

/** Missing permissions are requested; denied ones are listed in a dialog with OK and privacy buttons. */
public class PermissionsTest extends ProgramTest {
	private static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
	private static final String WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
	private static final String CALL_PHONE = "android.permission.CALL_PHONE";

	@Test
	public void deniedPermissionIsListedAndOkOpensTheAppDetails() {
		shadowOf(app).denyPermissions(READ_CONTACTS);
		final ContactsActivity activity = start();

		final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(123, request.requestCode);
		// Only the denied permission is requested; granted ones are left out of the request.
		assertArrayEquals(new String[] {READ_CONTACTS}, request.requestedPermissions);

		final Dialog dialog = answer(activity, request, READ_CONTACTS);
		// Each group label is quoted on its own line between the fixed opening and closing
		// sentences.
		assertEquals("The app needs these permissions:\n'Contacts'\nGrant them in the app settings.", message(dialog));
		click(dialog.findViewById(R.id.shared_dialog_two_buttons_yes_button));

		final Intent started = nextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		assertEquals("package:com.seldelin.contacts", started.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deniedGroupsAreListedOnceAndPrivacyOpensThePolicy() {
		shadowOf(app).denyPermissions(READ_CONTACTS, WRITE_CONTACTS, CALL_PHONE);
		// CALL_PHONE needs its group declared for the dialog to label it 'Phone'.
		declarePhonePermission();
		final ContactsActivity activity = start();

		final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// All three denied permissions go out in a single request.
		assertEquals(3, request.requestedPermissions.length);
		final Dialog dialog = answer(activity, request, READ_CONTACTS, WRITE_CONTACTS, CALL_PHONE);
		final String message = message(dialog);
		// READ_CONTACTS and WRITE_CONTACTS share the Contacts group, so its first and last index
		// are equal, meaning it appears once.
		assertEquals(message, message.indexOf("'Contacts'"), message.lastIndexOf("'Contacts'"));
		assertTrue(message, message.contains("'Phone'"));

		click(dialog.findViewById(R.id.shared_dialog_two_buttons_no_button));
		final Intent started = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Only the end of the URI is checked: the English privacy policy path.
		assertTrue(started.getDataString(), started.getDataString().endsWith("/en/privacy-policy/"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void grantedPermissionsAreNotRequested() {
		final ContactsActivity activity = start();
		assertNull(shadowOf(activity).getLastRequestedPermission());
		// No dialog exists, since it is only built after a denial.
		assertNull(activity.getPermissionDialog());
	}

	/** CALL_PHONE and its group as the platform declares them (Robolectric's package manager lacks them). */
	private void declarePhonePermission() {
		final PermissionGroupInfo group = new PermissionGroupInfo();
		group.name = "android.permission-group.PHONE";
		group.nonLocalizedLabel = "Phone";
		shadowOf(app.getPackageManager()).addPermissionGroupInfo(group);
		final PermissionInfo permission = new PermissionInfo();
		permission.name = CALL_PHONE;
		permission.group = group.name;
		shadowOf(app.getPackageManager()).addPermissionInfo(permission);
	}

	/** Android's answer to the request: the named permissions denied, the others granted. */
	private static Dialog answer(ContactsActivity activity, ShadowActivity.PermissionsRequest request, String... denied) {
		// Results follow the request's order index by index; for example, {READ_CONTACTS,
		// WRITE_CONTACTS, CALL_PHONE} with all three denied gives three PERMISSION_DENIED entries.
		final int[] results = new int[request.requestedPermissions.length];
		for (int i = 0; i < results.length; i++) {
			results[i] = Arrays.asList(denied).contains(request.requestedPermissions[i])
					? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
		}
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		// Lets the dialog show before it is fetched and checked.
		settle();
		final Dialog dialog = activity.getPermissionDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.shared_dialog_two_buttons_message)).getText().toString();
	}
}
