/*
 * Checks how the app's Google account is chosen. The account the Home app host keeps under
 * PREF_004 becomes the current com.google account. With none stored and two Google accounts
 * present, a tagged click shows a toast and starts the Home app's account selection. With none
 * stored and only the test account present, that account is taken and the Home app is told of it.
 * Clicks go through tagClick, so the activity parses the tag as it would for a view from a layout.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.facebook.imagepipeline.nativecode.SharedHelpers;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import hosts.HomeApp;
import hosts.Hosts;
import testing.ProgramTest;

/**
 * The Google account stored by the Home app is the app's account; without one the user is
 * told and sent to the Home app's account selection; an account change broadcast switches it.
 */
public class GoogleAccountTest extends ProgramTest {
	private static final String OTHER = "other@gmail.com";
	/**
	 * The tag the activity parses as an action that starts HomeActivity in the Home package, which
	 * needs a current account.
	 */
	private static final String TAG = "startActivityWithAccount(com.seldelin.home, HomeActivity)";

	@Test
	public void storedAccountIsResolvedAndWithoutOneTheHomeAppSelectsIt() {
		final ContactsActivity activity = start();
		assertEquals(new Account(Hosts.ACCOUNT, "com.google"), SharedHelpers.getCurrentAccount(false, true));
		tagClick(activity, TAG);
		assertEquals(new ComponentName("com.seldelin.home", "com.seldelin.home.HomeActivity"), nextStartedActivity().getComponent());

		// Clearing PREF_004 removes the stored account, and the second Google account leaves more
		// than one candidate, so the next click cannot pick one.
		HomeApp.settings.remove("PREF_004");
		shadowOf(AccountManager.get(app)).addAccount(new Account(OTHER, "com.google"));
		tagClick(activity, TAG);
		assertEquals(app.getString(R.string.shared_activity_account_not_selected), ShadowToast.getTextOfLatestToast());
		final Intent selection = nextStartedActivity();
		assertEquals("com.seldelin.intent.action.account.select", selection.getAction());
		assertEquals("com.seldelin.home", selection.getComponent().getPackageName());
		// Only the selection was started; the tagged activity itself was not launched.
		assertNull(nextStartedActivity());
	}

	@Test
	public void accountChangeBroadcastSwitchesTheAccount() {
		start();
		shadowOf(AccountManager.get(app)).addAccount(new Account(OTHER, "com.google"));
		app.sendBroadcast(new Intent("com.seldelin.intent.action.account.changed")
				.putExtra("com.seldelin.intent.extra.account.changed.name", OTHER));
		// The broadcast is handled asynchronously, so the test polls until the current account
		// name changes.
		waitFor("the changed account", () -> OTHER.equals(SharedHelpers.getCurrentAccountName()));
		assertEquals(new Account(OTHER, "com.google"), SharedHelpers.getCurrentAccount(true, false));
	}

	@Test
	public void theOnlyGoogleAccountIsHandedToTheHomeAppWhenNoneIsStored() {
		HomeApp.settings.remove("PREF_004");
		final ContactsActivity activity = start();
		tagClick(activity, TAG);
		// that account is the app's now, so the tag's activity starts
		final Intent tagged = nextStartedActivity();
		// No action marks this as the plain tagged launch, as opposed to the account change notice
		// that follows it.
		assertNull(tagged.getAction());
		assertEquals(new ComponentName("com.seldelin.home", "com.seldelin.home.HomeActivity"), tagged.getComponent());
		// The Home app is told which account became the app's through the tobe.changed action,
		// with the account name as an extra.
		final Intent change = nextStartedActivity();
		assertEquals("com.seldelin.intent.action.account.tobe.changed", change.getAction());
		assertEquals(Hosts.ACCOUNT, change.getStringExtra("com.seldelin.intent.extra.account.tobe.changed.name"));
		// No toast: taking the single account is not treated as a missing account.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds a throwaway view carrying the tag, with the activity as its click listener.
	 */
	private static void tagClick(ContactsActivity activity, String tag) {
		final View view = new View(activity);
		view.setTag(tag);
		view.setOnClickListener(activity);
		click(view);
	}
}
