/*
 * Checks ContactsActivity's navigation bar and its dispatch of tagged clicks. Opening the contact
 * list pushes a second screen that shows three bar buttons, with home, contact and contact-display
 * icons. Button 1 returns to the initial screen, while button 0, or back on the first screen,
 * finishes the activity. A click on a view tagged "name(args)" is resolved by name: shell actions,
 * then the current fragment's public methods, then the activity's. Malformed or unknown tags
 * change nothing, and a second tap right after the first is dropped.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seldelin.contacts.fragments.ContactsInitialFragment;
import com.seldelin.contacts.fragments.ContactsSelectContactFragment;

import org.junit.Test;

import testing.ProgramTest;

/** The navigation bar follows the screen stack; its buttons, the back key and view tags move through it. */
public class NavigationBarTest extends ProgramTest {
	@Test
	public void buttonsFollowTheStackAndGoBackToTheirLevel() {
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));

		assertTrue(activity.getCurrentFragment() instanceof ContactsSelectContactFragment);
		assertEquals("My contacts", title(activity));
		// The expected icons of buttons 0 to 2 by index; buttons 3 and 4 stay invisible on this
		// screen.
		final int[] icons = {R.drawable.navbar_button_icon_home, R.drawable.navbar_button_icon_contact,
				R.drawable.navbar_button_icon_contact_display};
		for (int i = 0; i < 5; i++) {
			final View button = activity.getNavBarButtons()[i];
			assertEquals("button " + i, i < 3 ? View.VISIBLE : View.INVISIBLE, button.getVisibility());
			if (i < 3) {
				// getCreatedFromResId gives the drawable resource the icon was built from, so the
				// test compares resource ids rather than images.
				assertEquals("icon " + i, icons[i], shadowOf(activity.getNavBarButtons()[i].getDrawable()).getCreatedFromResId());
			}
		}

		// Button 1 goes back to the level it stands for, the initial screen, and the title and the
		// third button follow that level.
		click(activity.getNavBarButtons()[1]);
		assertTrue(activity.getCurrentFragment() instanceof ContactsInitialFragment);
		assertEquals("Contacts", title(activity));
		assertEquals(View.INVISIBLE, activity.getNavBarButtons()[2].getVisibility());

		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));
		// Back on the list returns to the initial screen without finishing, unlike back on the
		// first screen.
		pressBack(activity);
		assertTrue(activity.getCurrentFragment() instanceof ContactsInitialFragment);
		assertEquals(View.INVISIBLE, activity.getNavBarButtons()[2].getVisibility());
		assertFalse(activity.isFinishing());

		// On the first level the home button finishes the activity.
		click(activity.getNavBarButtons()[0]);
		assertTrue("home button goes back to Home", activity.isFinishing());
	}

	@Test
	public void backKeyOnTheFirstScreenGoesBackToHome() {
		final ContactsActivity activity = start();
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void viewTagsDispatchToTheShellTheFragmentThenTheActivity() {
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));

		// navigate(1) goes back to the same level as bar button 1, the initial screen.
		tagClick(activity, "navigate(1)");
		assertTrue(activity.getCurrentFragment() instanceof ContactsInitialFragment);

		tagClick(activity, "startActivity(com.seldelin.home, HomeActivity)");
		Intent started = nextStartedActivity();
		assertEquals(new ComponentName("com.seldelin.home", "com.seldelin.home.HomeActivity"), started.getComponent());
		// The NEW_TASK flag is set because the activity started belongs to another app.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// A Seldelin app that is not installed: its store page instead.
		tagClick(activity, "startActivity(com.seldelin.photos, PhotosActivity)");
		assertEquals("market://details?id=com.seldelin.photos", nextStartedActivity().getDataString());

		// The list is reopened so that its fragment is the first to be searched for the methods
		// below.
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));
		// The fragment's public method first: its back handling (quick settings) keeps the screen.
		tagClick(activity, "onBackPressed()");
		assertTrue(activity.getCurrentFragment() instanceof ContactsSelectContactFragment);
		tagClick(activity, "timeClicked()");
		// timeClicked opens the system date settings.
		assertEquals(Settings.ACTION_DATE_SETTINGS, nextStartedActivity().getAction());
		// Then the activity's.
		tagClick(activity, "showInitialFragment()");
		assertTrue(activity.getCurrentFragment() instanceof ContactsInitialFragment);
		// None of the tags after the Photos one started anything.
		assertNull(nextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void malformedTagsAreIgnoredAndAQuickSecondTapIsDropped() {
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));
		// An unclosed parenthesis, reversed parentheses, a non-numeric argument, an unknown name
		// and a non-string tag: each one must leave the list showing.
		for (Object tag : new Object[] {"navigate(1", "navigate)1(", "navigate(one)", "noSuchAction()", 1}) {
			final View view = new View(activity);
			view.setTag(tag);
			view.setOnClickListener(activity);
			click(view);
			assertTrue("after " + tag, activity.getCurrentFragment() instanceof ContactsSelectContactFragment);
		}

		final View home = new View(activity);
		home.setTag("startActivity(com.seldelin.home, HomeActivity)");
		home.setOnClickListener(activity);
		// Two performClick calls with no settle between them, so the second arrives right after
		// the first and only one start is recorded.
		home.performClick();
		home.performClick();
		settle();
		assertEquals("com.seldelin.home", nextStartedActivity().getComponent().getPackageName());
		assertNull(nextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	private static String title(ContactsActivity activity) {
		return ((TextView) activity.findViewById(R.id.shared_navBar_title)).getText().toString().trim();
	}

	/** A view whose tag names the action, clicked with the activity as its listener, as the layouts wire them. */
	private static void tagClick(ContactsActivity activity, String tag) {
		final View view = new View(activity);
		view.setTag(tag);
		view.setOnClickListener(activity);
		click(view);
	}

	/**
	 * A down and an up event make one full key press. settle lets the screen change finish before
	 * the assertions run.
	 */
	private static void pressBack(ContactsActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}
}
