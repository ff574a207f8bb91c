/*
 * Drives the settings panel opened from the nav bar's settings button and checks its effects on
 * music volume, screen brightness and orientation broadcasts, with Home's side played by
 * Hosts.homeSettings. Each test starts the activity, sets starting values through AudioManager and
 * Settings.System, then calls openPanel, which clicks the button and finds the shown dialog by its
 * volume seekbar. Presses go through touch and tap, which dispatch raw MotionEvents because the
 * volume and brightness buttons act on press and release rather than on clicks. The audio field
 * must be set inside a test before musicVolume reads it.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import hosts.Hosts;
import testing.ProgramTest;

/** The quick settings panel of the settings nav button, through the Home app's settings service. */
public class QuickSettingsTest extends ProgramTest {
	/**
	 * Action of the broadcast that carries the chosen orientation to Home; the permissions test
	 * checks that none with this action is sent.
	 */
	private static final String ORIENTATION = "com.seldelin.intent.action.orientation";

	/**
	 * Assigned by the tests that read volume, before musicVolume is called; the other tests leave
	 * it null.
	 */
	private AudioManager audio;

	@Test
	public void settingsButtonOpensThePanelThatSetsVolumeBrightnessAndOrientation() {
		final ContactsActivity activity = start();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Volume 3 and brightness 100 are the starting points that the seekbar checks and the step
		// arithmetic below build on; flag 0 asks for no system volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		setBrightness(100);

		Dialog panel = openPanel(activity);
		final SeekBar volume = panel.findViewById(R.id.shared_settings_main_panel_volume_seekbar);
		// The volume bar spans the stream's own maximum, while the brightness bar uses the fixed 0
		// to 255 range.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		assertEquals(3, volume.getProgress());
		final SeekBar brightness = panel.findViewById(R.id.shared_settings_main_panel_brightness_seekbar);
		assertEquals(255, brightness.getMax());
		assertEquals(100, brightness.getProgress());

		// + held: one step at once, then one every 100 ms after 400 ms, none after release
		final View volumeUp = panel.findViewById(R.id.shared_settings_main_panel_volume_music_up);
		// Pressing down alone steps once, so 3 becomes 4 before any time passes.
		touch(volumeUp, MotionEvent.ACTION_DOWN);
		assertEquals(4, musicVolume());
		// 650 ms of holding gives repeats at 400, 500 and 600 ms, so 4 becomes 7.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		assertEquals(7, musicVolume());
		touch(volumeUp, MotionEvent.ACTION_UP);
		// The same wait after release must add nothing, so the repeat has to stop on ACTION_UP.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		assertEquals(7, musicVolume());

		// brightness - : from 100 rounded to the 17-step grid (102), one step down, applied by Home
		tap(panel.findViewById(R.id.shared_settings_main_panel_brightness_down));
		// 100 lies nearest 102 (6 × 17), so one step down gives 85 (5 × 17); the bar and the
		// system setting must agree.
		assertEquals(85, brightness.getProgress());
		assertEquals(85, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

		click(panel.findViewById(R.id.shared_settings_main_panel_orientation_button_landscape));
		final List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The newest broadcast must be the orientation one with 0 as its extra, and choosing an
		// orientation closes the panel.
		assertEquals(ORIENTATION, broadcasts.get(broadcasts.size() - 1).getAction());
		assertEquals(0, broadcasts.get(broadcasts.size() - 1).getIntExtra("com.seldelin.intent.extra.orientation", -1));
		assertFalse(panel.isShowing());

		// reopened, the panel shows the orientation that Home now keeps
		panel = openPanel(activity);
		// The button for the orientation Home now keeps is disabled and the other enabled, so the
		// current choice can't be picked again.
		assertFalse(panel.findViewById(R.id.shared_settings_main_panel_orientation_button_landscape).isEnabled());
		assertTrue(panel.findViewById(R.id.shared_settings_main_panel_orientation_button_portrait).isEnabled());
		assertTrue(((TextView) panel.findViewById(R.id.shared_settings_main_panel_orientation_text)).getText().toString()
				.endsWith(activity.getString(R.string.auto_rotate_landscape)));

		// back closes the panel, not the screen
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		assertFalse(panel.isShowing());
		assertFalse(activity.isFinishing());
		// The add-contact button still shown proves the contacts screen stayed under the panel.
		assertTrue(activity.findViewById(R.id.contacts_initial_fragment_add_contact).isShown());
	}

	/** A phone that the size table lists at exactly 6.9" keeps portrait: no orientation row. */
	@Test
	public void aPhoneListedAt69InchesHasNoOrientationRow() {
		final ContactsActivity activity = start();
		// Set after start but before the panel opens, so the size lookup must happen when the
		// panel is built.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setBrand("samsung");
		ShadowBuild.setModel("SM-G988B");

		final Dialog panel = openPanel(activity);
		assertEquals(View.GONE, panel.findViewById(R.id.shared_settings_main_panel_orientation_layout).getVisibility());
	}

	@Test
	public void buttonsStopAtTheEndsOfTheirRange() {
		final ContactsActivity activity = start();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		final int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume starts at its maximum and brightness at 250, both at or next to the top of their
		// ranges.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		setBrightness(250);
		final Dialog panel = openPanel(activity);

		tap(panel.findViewById(R.id.shared_settings_main_panel_volume_music_up));
		assertEquals(max, musicVolume());
		// One step up from 250 must be held at 255 rather than run past the bar's maximum.
		tap(panel.findViewById(R.id.shared_settings_main_panel_brightness_up));
		assertEquals(255, brightness());

		// Volume is changed directly while the panel stays open, so the down button must read the
		// current volume; a step from the panel's earlier maximum would give max - 1, not 0.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		tap(panel.findViewById(R.id.shared_settings_main_panel_volume_music_down));
		assertEquals(0, musicVolume());
		// Likewise brightness 5 must step to 0; a step from the earlier 255 would give 238.
		setBrightness(5);
		tap(panel.findViewById(R.id.shared_settings_main_panel_brightness_down));
		assertEquals(0, brightness());
	}

	@Test
	public void permissionsThatHomeLacksAreAskedForInItsSettings() {
		final ContactsActivity activity = start();
		// With both Home permissions withheld, each action must end in a yes/no dialog that opens
		// Home's page in system settings instead of applying the change.
		Hosts.homeSettings.drawOverlays = false;
		Hosts.homeSettings.writeSettings = false;
		setBrightness(100);
		Dialog panel = openPanel(activity);

		tap(panel.findViewById(R.id.shared_settings_main_panel_brightness_up));
		clickYes();
		Intent settings = nextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
		assertEquals("package:com.seldelin.home", settings.getDataString());
		// Brightness stays at 100 because the step was not applied.
		assertEquals(100, brightness());

		click(panel.findViewById(R.id.shared_settings_main_panel_orientation_button_portrait));
		clickYes();
		settings = nextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals("package:com.seldelin.home", settings.getDataString());
		// No orientation broadcast at all, and Home's stored orientation must still read 10.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(intent -> ORIENTATION.equals(intent.getAction())));
		assertEquals(10, Hosts.homeSettings.orientation);
	}

	@Test
	public void homeShowsThePanelItselfWhenItCannotShowInTheApp() {
		final ContactsActivity activity = start();
		// With showLocally false the click asks Home to show the panel; remotePanelsShown counts
		// those requests, and no dialog in this app may hold the panel's volume bar.
		Hosts.homeSettings.showLocally = false;

		click(activity.findViewById(R.id.shared_navBar_button_settings));

		assertEquals(1, Hosts.homeSettings.remotePanelsShown);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertNull(dialog.findViewById(R.id.shared_settings_main_panel_volume_seekbar));
		}
	}

	/**
	 * Finds the panel among the shown dialogs by its volume seekbar and fails at once if it is not
	 * showing, so later steps run against a live panel.
	 */
	private Dialog openPanel(ContactsActivity activity) {
		click(activity.findViewById(R.id.shared_navBar_button_settings));
		final Dialog panel = dialogWith(R.id.shared_settings_main_panel_volume_seekbar);
		assertTrue(panel.isShowing());
		return panel;
	}

	/**
	 * Presses yes in the two-button dialog that asks to open the permission settings.
	 */
	private void clickYes() {
		click(dialogWith(R.id.shared_dialog_two_buttons_yes_button).findViewById(R.id.shared_dialog_two_buttons_yes_button));
	}

	private int musicVolume() {
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * The -1 default makes a missing setting visible instead of passing as a real level.
	 */
	private int brightness() {
		return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	private void setBrightness(int value) {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
	}

	/**
	 * A press and release at the same point, which triggers exactly one step.
	 */
	private static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	private static void touch(View view, int action) {
		final long now = SystemClock.uptimeMillis();
		// Both event times are now, and (1, 1) lies inside the view so the button accepts the
		// touch.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}
}
