package testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import app.navigation.BackgroundTask;

import com.facebook.imagepipeline.nativecode.SharedHelpers;
import com.seldelin.contacts.ContactsActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import hosts.Hosts;

/**
 * Base of the tests that run the program the way its user does: the host stand-ins are registered
 * (stubs/hosts), the permissions the app asks for are granted, the stored Google account syncs
 * contacts, and ContactsActivity starts from its intent. The Licence stand-in refuses, so every test
 * runs behind the licence check, with the trial-over dialog over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramTest {
	protected Application app;
	protected ActivityController<ContactsActivity> controller;

	@Before
	public void installHosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Hosts.install(app);
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ContentResolver.setIsSyncable(new Account(Hosts.ACCOUNT, "com.google"), "com.android.contacts", 1);
		BackgroundTask.checked = false;
		SharedHelpers.cachedAccount = null; // the account cached by an earlier test in this process
	}

	/**
	 * Starts ContactsActivity with the intent (its component is set here) and lets it settle. The test
	 * goes on behind the licence check: once the Licence app's refusal has shown the trial-over dialog.
	 */
	protected ContactsActivity start(Intent intent) {
		intent.setClass(app, ContactsActivity.class);
		controller = Robolectric.buildActivity(ContactsActivity.class, intent).setup();
		settle();
		if (!controller.get().isFinishing()) {
			waitFor("the licence answer", this::trialOverShown);
		}
		return controller.get();
	}

	private boolean trialOverShown() {
		final String title = app.getString(com.seldelin.contacts.R.string.shared_activity_trial_period_over_title);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			final android.widget.TextView view = dialog.findViewById(com.seldelin.contacts.R.id.shared_dialog_two_buttons_title);
			if (dialog.isShowing() && view != null && title.contentEquals(view.getText())) {
				return true;
			}
		}
		return false;
	}

	protected ContactsActivity start() {
		return start(new Intent());
	}

	/** Runs the main looper and gives background work time, for about half a second. */
	protected static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(50);
		}
	}

	/** Runs the main looper until the condition holds (background threads run meanwhile); fails after 10 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(50);
		}
		fail("Timed out waiting for " + what);
	}

	protected static void click(View view) {
		assertNotNull("view to click", view);
		view.performClick();
		settle();
	}

	/** The view with this id in the activity's window, or in the dialog shown last. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(Activity activity, int id) {
		View view = activity.findViewById(id);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (view == null && dialog != null && dialog.isShowing()) {
			view = dialog.findViewById(id);
		}
		return (T) view;
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The showing dialog, shown last, that holds a view with this id, other than the trial-over dialog (which the licence
	 * refusal shows at its own time, maybe over it).
	 */
	protected Dialog dialogWith(int id) {
		final Dialog trialOver = controller == null ? null : controller.get().getTrialOverDialog();
		Dialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog != trialOver && dialog.isShowing() && dialog.findViewById(id) != null) {
				found = dialog;
			}
		}
		assertNotNull("a dialog with view " + id, found);
		return found;
	}

	/** The next activity the app started, as Robolectric recorded it. */
	protected Intent nextStartedActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
