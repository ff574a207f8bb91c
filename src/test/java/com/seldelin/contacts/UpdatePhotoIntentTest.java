/*
 * Drives the update-photo intent: the activity starts with a picture as a File or a Uri extra and
 * lists contacts, and the tapped contact receives the picture stored at 400x400 while the activity
 * finishes with RESULT_OK. Pictures come from ChangePhotoTest.picture and are written to the cache
 * dir; stored photos are read back with ChangePhotoTest.storedPhoto. addBluePhoto seeds an
 * existing photo, so a red corner shows it was replaced and a blue one that it was left.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import hosts.Hosts;
import testing.ProgramTest;

/** Another app hands over a photo (File or Uri); the contact the user picks gets it, and the caller its result. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdatePhotoIntentTest extends ProgramTest {
	/**
	 * The picture travels under EXTRA plus ".file" or ".uri".
	 */
	private static final String ACTION = "com.seldelin.intent.action.contact.update.photo";
	private static final String EXTRA = "com.seldelin.intent.extra.contact.update.photo";

	private File pictureFile() throws Exception {
		return pictureFile(ChangePhotoTest.picture());
	}

	private File pictureFile(byte[] png) throws Exception {
		// Always the same file name, so each call overwrites the previous picture.
		final File file = new File(app.getCacheDir(), "handed.png");
		Files.write(file.toPath(), png);
		return file;
	}

	/** Gives the contact a blue photo, as its sync adapter would have stored it. */
	private void addBluePhoto(long contactId) {
		// A 96x96 solid blue picture, compressed losslessly so pixel reads return exactly
		// Color.BLUE.
		final Bitmap blue = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		blue.compress(Bitmap.CompressFormat.PNG, 100, png);
		final ContentValues row = new ContentValues();
		// A photo row must belong to a raw contact, so the contact's first raw contact id is
		// looked up.
		try (Cursor raw = app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] {"_id"},
				"contact_id = ?", new String[] {String.valueOf(contactId)}, null)) {
			raw.moveToFirst();
			row.put("raw_contact_id", raw.getLong(0));
		}
		row.put("mimetype", "vnd.android.cursor.item/photo");
		// data15 holds the photo bytes for the photo mimetype.
		row.put("data15", png.toByteArray());
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
	}

	private ListView contacts(Activity activity, int count) {
		final ListView list = find(activity, R.id.shared_selector_fragment_list);
		// Waits until the adapter exists and holds exactly count rows, so the positions tapped
		// next are valid.
		waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	private static void tap(ListView list, int position) {
		// settle then runs the work the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	@Test
	public void pickedContactGetsTheFilePhotoAndTheCallerResultOk() throws Exception {
		final long other = Hosts.addContact(app, "Bruno", "Petit", null, "0699887766");
		final long picked = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		addBluePhoto(picked);
		final ContactsActivity activity = start(new Intent(ACTION).putExtra(EXTRA + ".file", pictureFile()));

		// In list order position 1 is Élodie; Bruno at 0 must end with no photo.
		tap(contacts(activity, 2), 1);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		final Bitmap photo = ChangePhotoTest.storedPhoto(app, picked);
		assertEquals(400, photo.getWidth());
		assertEquals(400, photo.getHeight());
		// The red corner shows the handed picture replaced the seeded blue photo.
		assertEquals(Color.RED, photo.getPixel(0, 0));
		assertNull(ChangePhotoTest.storedPhoto(app, other));
	}

	/** A square photo of another size is scaled whole to 400x400, not cut: its blue left edge stays. */
	@Test
	public void squarePhotoIsScaledWhole() throws Exception {
		final long picked = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		// 599 differs from 400, so the picture must be scaled, and a crop would have lost the
		// pixel checked at (0, 0).
		final ContactsActivity activity = start(new Intent(ACTION).putExtra(EXTRA + ".file", pictureFile(ChangePhotoTest.picture(599, 599, 50))));

		tap(contacts(activity, 1), 0);

		final Bitmap photo = ChangePhotoTest.storedPhoto(app, picked);
		assertEquals(400, photo.getWidth());
		assertEquals(Color.BLUE, photo.getPixel(0, 0));
	}

	@Test
	public void uriPhotoIsDecodedThroughFrescoAndStored() throws Exception {
		final long picked = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = start(new Intent(ACTION).putExtra(EXTRA + ".uri", Uri.fromFile(pictureFile())));

		tap(contacts(activity, 1), 0);

		// The Uri is decoded asynchronously, so the test waits for the activity to finish instead
		// of checking at once.
		waitFor("the result", activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		final Bitmap photo = ChangePhotoTest.storedPhoto(app, picked);
		assertEquals(400, photo.getWidth());
		assertEquals(Color.RED, photo.getPixel(0, 0));
	}

	@Test
	public void backCancelsAndLeavesThePhoto() throws Exception {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		addBluePhoto(id);
		final ContactsActivity activity = start(new Intent(ACTION).putExtra(EXTRA + ".file", pictureFile()));
		contacts(activity, 1);

		// A back press before any tap cancels: the result is CANCELED and the seeded blue photo
		// stays.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals(Color.BLUE, ChangePhotoTest.storedPhoto(app, id).getPixel(0, 0));
	}
}
