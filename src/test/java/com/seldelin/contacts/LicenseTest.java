/*
 * Checks ContactsActivity's licence flow against the Licence app host. In these tests the check
 * ends in the trial-over dialog. Its yes button launches the Licence app's activity, its no button
 * starts the Licence app's service, and either one finishes the activity. The other cases come
 * from result broadcasts: result 2 with code 1 shows the bad-licence dialog, and result 1 with
 * code 2 makes the activity ask again. trialOverDialog waits for that dialog and checks its
 * message for every test.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import app.navigation.BackgroundTask;

import org.junit.Test;

import hosts.LicenseApp;
import testing.ProgramTest;

/**
 * The Licence app is asked; its refusal shows the trial-over dialog (buy: the Licence app;
 * other: the licence handling); its error answer shows the bad-licence dialog.
 */
public class LicenseTest extends ProgramTest {
	@Test
	public void refusalShowsTrialOverAndBuyLaunchesTheLicenceApp() {
		final ContactsActivity activity = start();
		final Dialog dialog = trialOverDialog(activity);
		click(dialog.findViewById(R.id.shared_dialog_two_buttons_yes_button));

		assertEquals(new ComponentName(LicenseApp.PACKAGE, LicenseApp.ACTIVITY_CLASS), nextStartedActivity().getComponent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherButtonHandsTheLicenceToTheLicenceService() {
		final ContactsActivity activity = start();
		click(trialOverDialog(activity).findViewById(R.id.shared_dialog_two_buttons_no_button));

		// Other services can start as well, so the loop skips started services until one belongs
		// to the Licence package, or until none are left. A null then fails the assertion below.
		Intent service;
		do {
			service = shadowOf(app).getNextStartedService();
		} while (service != null && !LicenseApp.PACKAGE.equals(service.getComponent().getPackageName()));
		assertEquals(new ComponentName(LicenseApp.PACKAGE, LicenseApp.SERVICE_CLASS), service.getComponent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void errorAnswerShowsTheBadLicenceDialogWhichEndsTheActivity() {
		final ContactsActivity activity = start();
		// Result 2 with code 1 is the answer this test treats as an error.
		app.sendBroadcast(new Intent("com.seldelin.intent.action.license.check.result")
				.putExtra("com.seldelin.intent.extra.license.check.result", 2)
				.putExtra("com.seldelin.intent.extra.license.check.result.code", 1));
		waitFor("the bad-licence dialog", () -> activity.getBadLicenseDialog() != null && activity.getBadLicenseDialog().isShowing());
		final Dialog dialog = activity.getBadLicenseDialog();
		assertEquals(app.getString(R.string.shared_activity_bad_license),
				((TextView) dialog.findViewById(R.id.shared_dialog_one_button_title)).getText().toString());

		click(dialog.findViewById(R.id.shared_dialog_one_button_yes_button));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void retryAnswerAsksTheLicenceServiceAgain() {
		final ContactsActivity activity = start();
		// Dismissed first, so the dialog can only reappear through the new check that the
		// broadcast triggers.
		activity.getTrialOverDialog().dismiss();
		app.sendBroadcast(new Intent("com.seldelin.intent.action.license.check.result")
				.putExtra("com.seldelin.intent.extra.license.check.result", 1)
				.putExtra("com.seldelin.intent.extra.license.check.result.code", 2));
		// Right after the broadcast the dialog is still closed. It comes back only once the
		// service is asked again and refuses, which trialOverDialog waits for.
		settle();
		assertFalse(activity.getTrialOverDialog().isShowing());
		trialOverDialog(activity);
	}

	@Test
	public void unreachableLicenceServiceEndsTheTrialAtEveryStart() {
		// With the service unbindable no answer can arrive, yet the no button still finishes the
		// activity.
		shadowOf(app).declareComponentUnbindable(new ComponentName(LicenseApp.PACKAGE, LicenseApp.SERVICE_CLASS));
		final ContactsActivity first = start();
		click(trialOverDialog(first).findViewById(R.id.shared_dialog_two_buttons_no_button));
		assertTrue(first.isFinishing());
		// The first activity is torn down so that start() builds a fresh one, as a new launch
		// would.
		controller.pause().stop().destroy();

		final ContactsActivity second = start();
		trialOverDialog(second);
		// The second start also ends on the trial-over dialog, and BackgroundTask.checked was
		// never set.
		assertFalse(BackgroundTask.checked);
	}

	private Dialog trialOverDialog(ContactsActivity activity) {
		// Polled because the dialog appears once the licence answer comes in, not during start
		// itself.
		waitFor("the trial-over dialog", () -> activity.getTrialOverDialog().isShowing());
		final Dialog dialog = activity.getTrialOverDialog();
		assertEquals(app.getString(R.string.shared_activity_trial_period_over_message),
				((TextView) dialog.findViewById(R.id.shared_dialog_two_buttons_message)).getText().toString().trim());
		return dialog;
	}
}
