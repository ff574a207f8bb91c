/*
 * Runs the app once under Robolectric for inspection rather than as a check: it installs the Hosts
 * setup, grants every permission the manifest requests, adds two contacts and starts
 * ContactsActivity with an intent assembled from system properties. After the main looper has been
 * idled twenty times with 100 ms pauses, print walks the decor view and writes one line per
 * visible view with an id or text, then the latest dialog if it shows. Finally the window is drawn
 * into a bitmap and saved as a PNG at start.png's path or target/start.png.
 */
package com.seldelin.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import hosts.Hosts;

/**
 * The program's start, with Robolectric as the host: registers the stand-ins (stubs/hosts), starts
 * ContactsActivity from the manifest with the intent given by -Dstart.action and -Dstart.extras
 * ("key=value;..."; a number is a long, "file:..." a File, "content://..." a Uri), lets the main
 * looper run, prints the texts and ids of the views that show and writes a picture of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		Hosts.install(app);
		// GET_PERMISSIONS fills requestedPermissions, so every permission the manifest asks for is
		// granted before start.
		final PackageInfo own = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(own.requestedPermissions);
		// Ada's id is kept to replace $CONTACT in the extras.
		final long contactId = Hosts.addContact(app, "Ada", "Lovelace", "ada@example.com", "+44 20 7946 0018");
		Hosts.addContact(app, "Émile", "Zola", "emile@example.com", "+33 1 23 45 67 89");

		final Intent intent = new Intent(app, ContactsActivity.class);
		final String action = System.getProperty("start.action", "");
		if (!action.isEmpty()) {
			intent.setAction(action);
		}
		// Entries without '=' or with it first are skipped. For example
		// "id=$CONTACT;f=file:/tmp/a.png" gives a long extra id holding Ada's id and a File extra
		// f for /tmp/a.png.
		for (String extra : System.getProperty("start.extras", "").split(";")) {
			final int eq = extra.indexOf('=');
			if (eq > 0) {
				final String key = extra.substring(0, eq), value = extra.substring(eq + 1).replace("$CONTACT", String.valueOf(contactId));
				// Only an optional minus followed by digits counts as a number; it is put as a
				// long, so a value beyond the long range throws.
				if (value.matches("-?\\d+")) {
					intent.putExtra(key, Long.parseLong(value));
				} else if (value.startsWith("file:")) {
					intent.putExtra(key, new File(value.substring(5)));
				} else if (value.startsWith("content://")) {
					intent.putExtra(key, Uri.parse(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		System.out.println("START " + intent);
		// setup() takes the activity through create, start and resume and makes it visible.
		final ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
		// Idling with real sleeps in between gives work from background threads time to post back
		// to the main thread.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		final View window = activity.getWindow().getDecorView();
		print(window, "");
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("DIALOG");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		final File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
		// Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero size when the
		// window was never measured.
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PICTURE " + png);
	}

	/**
	 * Prints a line for a visible view that has an id or text, then recurses into children with
	 * two more spaces; a view that is not VISIBLE hides its whole subtree.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		if (view.getId() != View.NO_ID) {
			// An id with no resource entry falls back to its number.
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				id = String.valueOf(view.getId());
			}
		}
		final CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		if (!id.isEmpty() || (text != null && text.length() > 0)) {
			System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
					+ (text == null || text.length() == 0 ? "" : " \"" + text + "\""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
