/*
 * Checks three ContactsActivity features: starting text to speech from a view's click tag, showing
 * the soft keyboard for the field named in an edit intent, and placing a full-screen view in the
 * fragment container. The speech tests follow a fixed order: clickTag taps a tagged view, which
 * makes the activity start the voice data check, and the check's result is then fed back through
 * receiveResult; only a passing result creates the engine. The keyboard test needs the focus
 * reported by hand and 500 ms of main-looper time before the keyboard counts as shown.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import hosts.Hosts;
import testing.ProgramTest;

/** Text to speech from its tag, the soft keyboard shown and hidden, a full-screen view over the screen. */
public class SpeechKeyboardFullscreenTest extends ProgramTest {
	@Test
	public void initTextToSpeechTagChecksTheVoiceDataThenStartsTheEngine() {
		final ContactsActivity activity = start();

		final Intent check = clickTag(activity, "initTextToSpeech()");
		// The tag first launches the voice data check, not the engine itself.
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);

		// The engine must be built on the activity, and an init error must surface as the shared
		// error toast.
		final TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		final ShadowTextToSpeech shadow = shadowOf(engine);
		assertSame(activity, shadow.getContext());
		shadow.getOnInitListener().onInit(TextToSpeech.ERROR);
		assertEquals(activity.getString(R.string.shared_error), ShadowToast.getTextOfLatestToast());

		// the engine's service is let go with the activity
		controller.pause().stop().destroy();
		assertTrue(shadow.isShutdown());
	}

	@Test
	public void missingVoiceDataIsInstalled() {
		final ContactsActivity activity = start();

		final Intent check = clickTag(activity, "initTextToSpeech()");
		// A failing check starts the installer and builds no engine.
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);

		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, nextStartedActivity().getAction());
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void keyboardShowsForTheFieldToEditAndHidesOnNavigation() {
		final long id = Hosts.addContact(app, "Ada", "Lovelace", "ada@example.com", "0611223344");
		final String extra = "com.seldelin.intent.extra.contacts.contact.to.edit";
		// The id and the field to focus share the extra's prefix; the field value names the email
		// field.
		final ContactsActivity activity = start(new Intent("com.seldelin.intent.action.contacts.contact.to.edit")
				.putExtra(extra + ".id", id).putExtra(extra + ".field", extra + ".field.email"));
		final InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);

		final EditText email = find(activity, R.id.contacts_edit_contact_fragment_email);
		assertTrue(email.hasFocus());
		shadowOf(activity).setCurrentFocus(email); // Robolectric's activity does not report its window's focus itself
		// The keyboard does not appear at once; it shows only after 500 ms of main-looper time.
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(shadowOf(keyboard).isSoftInputVisible());

		// Navigating away hides it right away, without idling the looper.
		click(activity.findViewById(R.id.shared_navBar_button_1));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void fullscreenViewCoversTheScreenUntilRemoved() {
		final ContactsActivity activity = start();
		final View video = new View(activity);

		// The view goes into the fragment container; removing it must detach it and leave it GONE.
		activity.displayFullscreenView(video);
		assertTrue(activity.isFullScreenViewDisplayed());
		assertSame(activity.getFragmentContainer(), video.getParent());

		activity.removeFullscreenView();
		assertFalse(activity.isFullScreenViewDisplayed());
		assertNull(video.getParent());
		assertEquals(View.GONE, video.getVisibility());
	}

	/** A view of a Seldelin layout with this click tag, tapped: the intent the app then started. */
	private Intent clickTag(Activity activity, String tag) {
		// A bare view is enough, since only its tag and its click listener, the activity, matter;
		// the result is the intent the tap started.
		final View view = new View(activity);
		view.setTag(tag);
		view.setOnClickListener((View.OnClickListener) activity);
		click(view);
		return nextStartedActivity();
	}
}
