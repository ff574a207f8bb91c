/*
 * Drives the shared widgets inside a started ContactsActivity and checks their visible behaviour:
 * the contact selector's filter box and letter icons, the clear and backspace buttons of the
 * edit-text layouts, the clearable auto-complete field, the settings panel and square button
 * sizes, the font-fitting text view, the icon text view's accessibility label and the time
 * picker's enabled state. Widgets that a layout would normally inflate are built in code and given
 * their children through inflate. They are then driven with synthetic touches from touch and with
 * sizes from measureAndLayout. Results that arrive later are checked through waitFor or settle
 * rather than by a direct assertion.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;

import com.seldelin.shared.fonts.FAsTextView;
import com.seldelin.shared.widget.BackSpaceEditTextLayout;
import com.seldelin.shared.widget.ClearableEditTextLayout;
import com.seldelin.shared.widget.ClearableMultiAutoCompleteTextView;
import com.seldelin.shared.widget.CustomTimePicker;
import com.seldelin.shared.widget.FontFitTextView;
import com.seldelin.shared.widget.MaterialLetterIcon;
import com.seldelin.shared.widget.SquareImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import contacts.selector.ContactViewHolder;
import hosts.Hosts;
import testing.ProgramTest;

/** The shared widgets, as the layouts use them, for their own rules. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends ProgramTest {
	@Test
	public void contactListFilterBoxClearsAndRowsShowInitials() {
		// Two contacts are stored before the activity starts, the second without an email, so the
		// selector list should end up with exactly two rows.
		Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		Hosts.addContact(app, "Bruno", "Petit", null, "0699887766");
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.contacts_initial_fragment_search_contact));
		final ListView list = find(activity, R.id.shared_selector_fragment_list);
		waitFor("two rows", () -> list.getAdapter().getCount() == 2);

		final List<String> initials = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			// Each row view carries its ContactViewHolder as its tag; passing a null convertView
			// builds a fresh row for each position.
			final ContactViewHolder row = (ContactViewHolder) list.getAdapter().getView(i, null, list).getTag();
			initials.add(((MaterialLetterIcon) row.letterIcon.view).letter);
		}
		// Each expected initial pair is the first letter of the first name and of the last name,
		// with the accent kept, and the rows come in this order.
		assertEquals(List.of("BP", "ÉM"), initials);

		final EditText filter = find(activity, R.id.shared_selector_fragment_filter_edit_text);
		final View clear = find(activity, R.id.shared_selector_fragment_filter_clear_button);
		// With an empty filter the clear button is hidden. Typing shows it at once, while the
		// filtered list arrives later and is waited for.
		assertEquals(View.GONE, clear.getVisibility());
		filter.setText("bru");
		assertEquals(View.VISIBLE, clear.getVisibility());
		waitFor("the filtered row", () -> list.getAdapter().getCount() == 1);

		// A press alone leaves the text in place. Clearing happens on release, which also hides
		// the button again and brings back both rows.
		touch(clear, MotionEvent.ACTION_DOWN, 1);
		assertEquals("bru", filter.getText().toString());
		touch(clear, MotionEvent.ACTION_UP, 1);
		assertEquals("", filter.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		waitFor("both rows again", () -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void clearButtonWaitsForFocusWhenTheLayoutAsksSo() {
		final ContactsActivity activity = start();
		final ClearableEditTextLayout layout = new ClearableEditTextLayout(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.clearableEditTextLayout_display_clear_button_only_when_focused, "true").build());
		final EditText field = inflate(activity, layout);
		activity.addContentView(layout, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Text set before focus must not show the button. Only focus shows it, and losing focus
		// hides it again even though the text is still there.
		field.setText("text");
		assertEquals(View.GONE, layout.clearButton.getVisibility());
		field.requestFocus();
		assertEquals(View.VISIBLE, layout.clearButton.getVisibility());
		field.clearFocus();
		assertEquals(View.GONE, layout.clearButton.getVisibility());
	}

	@Test
	public void backSpaceLayoutErasesWhileHeld() {
		final ContactsActivity activity = start();
		final BackSpaceEditTextLayout layout = new BackSpaceEditTextLayout(activity);
		final EditText field = inflate(activity, layout);
		field.setText("abcdef");
		field.setSelection(2, 4);
		final List<String> texts = new ArrayList<>();
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A text is recorded only when it differs from the last recorded one, so repeated
				// callbacks with unchanged text add nothing and each distinct step appears once.
				if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(s.toString())) {
					texts.add(s.toString());
				}
			}
		});

		// held: the selection goes, then one character before the caret each step, until the caret is at the start
		touch(layout.clearButton, MotionEvent.ACTION_DOWN, 1);
		waitFor("the text before the caret erased", () -> field.getText().toString().equals("ef"));
		// Settling after "ef" is reached lets any further queued step run, so the next assertions
		// also show that nothing more is erased once the caret is at 0.
		settle();
		// Worked example: with "abcdef" and "cd" selected, holding first removes "cd" (abef, caret
		// 2), then "b" (aef, caret 1), then "a" (ef, caret 0), and then stops.
		assertEquals(List.of("abef", "aef", "ef"), texts);
		assertEquals(0, field.getSelectionStart());

		touch(layout.clearButton, MotionEvent.ACTION_UP, 1);
		// Release drops the executor. The later edit and settle confirm that no erasing continues
		// after release.
		assertNull(layout.executor);
		field.setText("xyz");
		field.setSelection(3);
		settle();
		assertEquals("xyz", field.getText().toString());
	}

	@Test
	public void multiAutoCompleteClearIconShowsWhenFocusedWithTextAndClearsOnTap() {
		final ContactsActivity activity = start();
		final ClearableMultiAutoCompleteTextView view = new ClearableMultiAutoCompleteTextView(activity);
		final List<MotionEvent> passedOn = new ArrayList<>();
		// The listener returns the result of add, which is true, so the events it sees count as
		// consumed; its size shows which taps reached it.
		view.setOnTouchListener((v, event) -> passedOn.add(event));
		activity.addContentView(view, new ViewGroup.LayoutParams(500, ViewGroup.LayoutParams.WRAP_CONTENT));
		settle();

		view.setText("ada@example.com");
		// Index 2 is the end (right) compound drawable. It is absent while the field has text but
		// no focus, and present once the field is focused.
		assertNull(view.getCompoundDrawables()[2]);
		view.requestFocus();
		assertNotNull(view.getCompoundDrawables()[2]);

		// A tap at x = 10 lies away from the icon: it reaches the listener and the text is kept.
		touch(view, MotionEvent.ACTION_UP, 10);
		assertEquals(1, passedOn.size());
		assertEquals("ada@example.com", view.getText().toString());
		// Here x = width - paddingRight - 1 falls inside the right padding, where the icon is
		// drawn. That tap clears the text and removes the icon, and it is not passed to the
		// listener, whose count stays at 1.
		touch(view, MotionEvent.ACTION_UP, view.getWidth() - view.getPaddingRight() - 1);
		assertEquals("", view.getText().toString());
		assertNull(view.getCompoundDrawables()[2]);
		assertEquals(1, passedOn.size());
	}

	@Test
	public void panelAndButtonsKeepTheirShapes() {
		final ContactsActivity activity = start();
		final ViewGroup panel = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.shared_settings, null);
		// At 640 x 1024 the first child is 512 wide and starts at 64, so it spans 10% to 90% of
		// the width, and equal gaps above and below centre it vertically.
		measureAndLayout(panel, 640, 1024);
		assertEquals(512, panel.getChildAt(0).getWidth());
		assertEquals(64, panel.getChildAt(0).getLeft());
		assertEquals(1024 - panel.getChildAt(0).getBottom(), panel.getChildAt(0).getTop());

		// With the landscape qualifier at 1024 x 640, the child spans 204 to 819, roughly 20% to
		// 80% of 1024.
		RuntimeEnvironment.setQualifiers("+land");
		measureAndLayout(panel, 1024, 640);
		assertEquals(204, panel.getChildAt(0).getLeft());
		assertEquals(819, panel.getChildAt(0).getRight());

		final SquareImageView button = new SquareImageView(activity);
		button.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.AT_MOST));
		// The width is exactly 48 and the height at most 20, yet the measured height is 48: the
		// view takes its width as its height even past the at-most bound.
		assertEquals(48, button.getMeasuredHeight());
	}

	@Test
	public void textViewsFitTheirTextAndAnnounceTheirIcons() {
		final ContactsActivity activity = start();
		final FontFitTextView fit = new FontFitTextView(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.textSize, "30px").build());
		// The view is laid out 200 px wide first, so the fitting has a width to fit against.
		fit.layout(0, 0, 200, 40);
		fit.setText("Lovelace");
		// At 30 px the short text fits within 200 px and keeps its size. The longer text shrinks
		// to a size strictly between 10 and 30 whose measured width is at most 200. The longest
		// text stops at the floor of 10.
		assertEquals(30, fit.getTextSize(), 0);
		fit.setText("Augusta Ada King, Countess of Lovelace");
		assertTrue(fit.getTextSize() > 10 && fit.getTextSize() < 30);
		assertTrue(fit.getPaint().measureText(fit.getText().toString()) <= 200);
		fit.setText("Augusta Ada King, Countess of Lovelace, daughter of Lord Byron, first programmer");
		assertEquals(10, fit.getTextSize(), 0);

		final FAsTextView icon = new FAsTextView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.faTextView_contentDescription, "Call").build());
		icon.setText("\uf095");
		final AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
		icon.onInitializeAccessibilityNodeInfo(info);
		// The label comes from the custom attribute, not from the icon text itself, and the
		// typeface is bold.
		assertEquals("Call", info.getContentDescription().toString());
		assertTrue(icon.getTypeface().isBold());

		// the platform picker's own views (header, hours, minutes, clock...) follow the picker's enabled state
		final CustomTimePicker picker = new CustomTimePicker(activity);
		// There is one pending view per TimePickerView constant, among them the platform's own
		// toggle_mode view, found by its android id.
		assertEquals(CustomTimePicker.TimePickerView.values().length, picker.pendingViews.size());
		assertTrue(picker.pendingViews.contains(picker.findViewById(activity.getResources().getIdentifier("toggle_mode", "id", "android"))));
		picker.setEnabled(false);
		// After the picker is disabled, applyCustomViews passes the state on, so each pending view
		// is then disabled.
		picker.applyCustomViews();
		for (Object internal : picker.pendingViews) {
			assertFalse(((View) internal).isEnabled());
		}
	}

	/** The layout's children as its layouts give them (an EditText and its clear button), inflated. */
	private static EditText inflate(ContactsActivity activity, ClearableEditTextLayout layout) {
		// The field is added before the square button, matching the child order named above, and
		// onFinishInflate is called by hand because no inflater runs here.
		final EditText field = new AppCompatEditText(activity);
		layout.addView(field);
		layout.addView(new SquareImageView(activity));
		layout.onFinishInflate();
		return field;
	}

	private static void measureAndLayout(View view, int width, int height) {
		// Both dimensions are exact, so the view takes precisely the given size before it is laid
		// out at the origin.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	private static void touch(View view, int action, float x) {
		final long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, y is 1 and the meta state is 0; only the
		// action and x vary between calls.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1, 0));
	}
}
