/*
 * Tests the grid applications selector through a small subclass, AppsSelector, shown inside a
 * started ContactsActivity. Each test first writes rows to the applications content provider with
 * addApp, which can also register the package as installed with a launcher activity. It then opens
 * the selector with showSelector and waits until the grid's adapter reflects the rows. Outcomes
 * are read from the intents the activity started or from its result, from the broadcasts recorded
 * by the shadow application, and from the provider's row count.
 */
package com.seldelin.shared.applications.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.contacts.ContactsActivity;
import com.seldelin.contacts.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.applications.ApplicationsContract;
import app.applications.ui.ApplicationsAdapter;
import com.seldelin.shared.applications.provider.model.Application;
import hosts.Hosts;
import testing.ProgramTest;

/** The applications selector, shown by a Seldelin app's subclass in the program's activity. */
public class ApplicationsSelectorTest extends ProgramTest {

	/** The caller's part: what a Seldelin app that subclasses the selector supplies. */
	public static class AppsSelector extends SharedApplicationsSelectorFragment {
		/**
		 * Fragments need a public no-argument constructor so they can be re-created. The title set
		 * here appears in the selector's title view.
		 */
		public AppsSelector() {
			setTitle("Apps");
		}

		@Override
		public LinearLayout createAdditionalPanel() {
			final LinearLayout panel = new LinearLayout(requireContext());
			final Button deleteMode = new Button(requireContext());
			// The button gets a framework id so the test can find and click it. Each click calls
			// switchMode, which toggles delete mode.
			deleteMode.setId(android.R.id.button1);
			deleteMode.setOnClickListener(v -> switchMode());
			panel.addView(deleteMode);
			return panel;
		}

		@Override
		public String getEmptyMessage() {
			// In delete mode this text becomes the visible list title, as the delete-mode test
			// checks.
			return "Tap an app to uninstall it";
		}

		@Override
		public String getFilterHint() {
			return "Search";
		}
	}

	@Test
	public void gridListsTheAppsFiltersThemAndLaunchesTheTappedOne() {
		addApp("Calculator", "Calculator", "com.example.calc", ".Main", true);
		addApp("Echecs", "Échecs", "com.example.chess", ".ChessActivity", true);
		addApp("Notes", "Notes", "com.seldelin.apps.notes", ".NotesActivity", true);
		// This row is stored without installing its package and names ContactsActivity. The grid
		// is expected to show only the other three rows.
		addApp("Contacts", "Contacts", "com.seldelin.contacts", "com.seldelin.contacts.ContactsActivity", false);
		final ContactsActivity activity = showSelector(new Intent());

		final GridView grid = find(activity, R.id.shared_grid_selector_fragment_list);
		waitFor("three apps", () -> titles(grid).size() == 3);
		// Titles show accents as stored in TITLE_ON_DEVICE, and the description cell shows the
		// DESCRIPTION column.
		assertEquals(List.of("Calculator", "Échecs", "Notes"), titles(grid));
		assertEquals("Calculator app", ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.shared_selector_fragment_list_item_description)).getText().toString());
		assertEquals("Apps", ((TextView) find(activity, R.id.shared_grid_selector_fragment_title)).getText().toString());

		final EditText filter = find(activity, R.id.shared_grid_selector_fragment_filter_edit_text);
		assertEquals("Search", filter.getHint().toString());
		// The lower-case accented filter matches the title that starts with a capital É.
		filter.setText("éch");
		waitFor("the filtered app", () -> titles(grid).equals(List.of("Échecs")));

		// With no action on the starting intent, a tap launches the app: an explicit MAIN intent
		// for its package and class, in a new task.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		final Intent launch = nextStartedActivity();
		assertEquals(new ComponentName("com.example.chess", ".ChessActivity"), launch.getComponent());
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		click(find(activity, R.id.shared_grid_selector_fragment_filter_clear_button));
		assertEquals("", filter.getText().toString());
		waitFor("all apps again", () -> titles(grid).size() == 3);
	}

	@Test
	public void selectShortcutActionReturnsThePackageAndClass() {
		addApp("Calculator", "Calculator", "com.example.calc", ".Main", true);
		// This action makes a tap return a result instead of launching the app.
		final ContactsActivity activity = showSelector(new Intent("com.seldelin.intent.action.applications.select.app.shortcut"));
		final GridView grid = find(activity, R.id.shared_grid_selector_fragment_list);
		waitFor("the app", () -> titles(grid).size() == 1);

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

		// The result is OK and carries the package and class as extras, and the activity finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		final Intent result = shadowOf(activity).getResultIntent();
		assertEquals("com.example.calc", result.getStringExtra("com.seldelin.intent.extra.applications.select.app.shortcut.package"));
		assertEquals(".Main", result.getStringExtra("com.seldelin.intent.extra.applications.select.app.shortcut.class"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deleteModeAsksToUninstallAndDropsAppsThatAreGone() {
		addApp("Calculator", "Calculator", "com.example.calc", ".Main", true);
		addApp("Gone", "Gone", "com.example.gone", ".Main", false);
		final ContactsActivity activity = showSelector(new Intent());
		final GridView grid = find(activity, R.id.shared_grid_selector_fragment_list);
		waitFor("two apps", () -> titles(grid).size() == 2);
		final TextView listTitle = find(activity, R.id.shared_grid_selector_fragment_list_title);
		assertTrue(listTitle.getVisibility() != View.VISIBLE);

		// Clicking the extra panel's button enters delete mode: the list title shows the
		// subclass's message and each cell shows its delete icon.
		click(find(activity, android.R.id.button1));
		assertEquals(View.VISIBLE, listTitle.getVisibility());
		assertEquals("Tap an app to uninstall it", listTitle.getText().toString());
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.shared_selector_fragment_list_item_delete_icon).getVisibility());

		// Tapping an installed app in delete mode starts the system uninstall with a package: URI.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		final Intent uninstall = nextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.calc", uninstall.getDataString());

		// The second row's package was never installed. Tapping it removes the row from the grid
		// and from the provider, leaving one row.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		waitFor("the gone app dropped", () -> titles(grid).equals(List.of("Calculator")));
		assertEquals(1, count());

		// Pressing back in delete mode leaves delete mode and hides the list title, instead of
		// finishing the activity.
		activity.onBackPressed();
		settle();
		assertTrue(listTitle.getVisibility() != View.VISIBLE);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void emptyListAsksTheApplicationsAppToLoadThenCellsFetchTheirIcons() {
		// The host package is installed and the provider is still empty, so opening the selector
		// sends that package a load broadcast. This is the only broadcast addressed to it.
		Hosts.installPackage(app, "com.seldelin.applications");
		final ContactsActivity activity = showSelector(new Intent());
		assertEquals(List.of("com.seldelin.intent.action.applications.load"), broadcastsTo("com.seldelin.applications"));

		// The Applications app fills its list: the grid follows.
		addApp("Clock", "Clock", "com.example.clock", ".Clock", true);
		addApp("Maps", "Maps", "com.example.maps", ".Maps", false);
		// These rows are added after the selector opened, without reopening it, and the grid is
		// still expected to show them.
		onPlayStore("com.example.maps");
		final GridView grid = find(activity, R.id.shared_grid_selector_fragment_list);
		waitFor("two apps", () -> titles(grid).size() == 2);
		// Each cell's view is built once so the adapter starts its per-item icon work. The clock's
		// image file is then waited on until it has content.
		for (int i = 0; i < 2; i++) {
			grid.getAdapter().getView(i, null, grid);
		}
		final Application clock = (Application) grid.getAdapter().getItem(0);
		waitFor("the clock's icon extracted", () -> clock.getImageFile().length() > 0);
		// Only the app on the Play Store has its details fetched.
		assertEquals(List.of("com.example.maps"), extras("com.seldelin.intent.action.applications.fetch",
				"com.seldelin.intent.extra.applications.fetch.package"));
		// Maps can't be extracted here: the Applications app is asked for its image.
		waitFor("the maps image asked for", () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
				"com.seldelin.intent.action.applications.fetch.local.image".equals(intent.getAction())
				&& "com.example.maps".equals(intent.getStringExtra("com.seldelin.intent.extra.applications.fetch.local.image.package"))));
	}

	/**
	 * Keeps only broadcasts with an explicit component in the given package; broadcasts without a
	 * component are skipped.
	 */
	private List<String> broadcastsTo(String packageName) {
		final List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (intent.getComponent() != null && packageName.equals(intent.getComponent().getPackageName())) {
				actions.add(intent.getAction());
			}
		}
		return actions;
	}

	/**
	 * Adds one value per broadcast with the given action, in send order; a missing extra adds
	 * null.
	 */
	private List<String> extras(String action, String extra) {
		final List<String> values = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				values.add(intent.getStringExtra(extra));
			}
		}
		return values;
	}

	/**
	 * Marks an existing row as on the store by setting NOT_ON_PLAY_STORE to 0 for that package,
	 * where addApp writes 1.
	 */
	private void onPlayStore(String packageName) {
		final ContentValues values = new ContentValues();
		values.put("NOT_ON_PLAY_STORE", 0);
		app.getContentResolver().update(ApplicationsContract.CONTENT_URI, values, "PACKAGE_NAME=?", new String[] {packageName});
	}

	private ContactsActivity showSelector(Intent intent) {
		final ContactsActivity activity = start(intent);
		// The selector is pushed through the activity's own navigation. Settle runs the pending
		// work so that the fragment container holds the selector before the assertion.
		activity.navigateToClass(R.drawable.navbar_button_icon_home, AppsSelector.class, false);
		settle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.shared_base_activity_fragments_container));
		return activity;
	}

	/**
	 * Inserts one provider row whose description is the title plus " app". When installed is true,
	 * the package is installed and given an activity with a MAIN/LAUNCHER filter so it resolves as
	 * launchable. The checked exception from addIntentFilterForActivity is rethrown as an
	 * AssertionError so the test fails.
	 */
	private void addApp(String titleNoAccent, String title, String packageName, String className, boolean installed) {
		final ContentValues values = new ContentValues();
		values.put("TITLE_ON_DEVICE_NO_ACCENT", titleNoAccent);
		values.put("TITLE_ON_DEVICE", title);
		values.put("DESCRIPTION", title + " app");
		values.put("PACKAGE_NAME", packageName);
		values.put("CLASS_NAME", className);
		values.put("NOT_ON_PLAY_STORE", 1);
		app.getContentResolver().insert(ApplicationsContract.CONTENT_URI, values);
		if (installed) {
			Hosts.installPackage(app, packageName);
			final ComponentName component = new ComponentName(packageName, className);
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
			final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			try {
				shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	private int count() {
		// Counts every row in the provider; try-with-resources closes the cursor.
		try (Cursor cursor = app.getContentResolver().query(ApplicationsContract.CONTENT_URI, null, null, null, null)) {
			return cursor.getCount();
		}
	}

	/**
	 * Reads titles from the adapter's items and skips null items, so the result matches what the
	 * grid shows.
	 */
	private static List<String> titles(GridView grid) {
		final List<String> titles = new ArrayList<>();
		final ApplicationsAdapter adapter = (ApplicationsAdapter) grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final Application application = (Application) adapter.getItem(i);
			if (application != null) {
				titles.add(application.getTitleOnDevice());
			}
		}
		return titles;
	}
}
