/*
 * Drives the contact editor through a photo change, with native graphics under Robolectric. A
 * click on the image and a yes in the dialog record a pick request to the Photos app. The test
 * answers that request with PNG bytes served by the shadow content resolver. The editor shows a
 * 400-pixel bitmap at once, but the provider gets a photo row only after Save is confirmed. A
 * second test cancels the pick across a stop and restart, then checks that the typed last name is
 * kept and saved with no photo row.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import hosts.Hosts;
import testing.ProgramTest;

/** The editor's photo is picked through the Photos app, scaled to 400x400 and stored on save. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePhotoTest extends ProgramTest {
	/** A 1200x800 red picture whose left 200 columns are blue: a centred 800x800 crop leaves only red. */
	static byte[] picture() {
		return picture(1200, 800, 200);
	}

	/** A red PNG picture whose left columns are blue. */
	static byte[] picture(int width, int height, int blueColumns) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// Paints blue over the all-red bitmap one column at a time, so blueColumns must not exceed
		// width; 0 leaves the picture all red.
		for (int x = 0; x < blueColumns; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, Color.BLUE);
			}
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the exact Color.RED and Color.BLUE values survive the round trip,
		// and the later pixel check relies on that; the quality argument does not affect PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Decodes the data15 blob of the first photo-MIME data row for the contact, or returns null
	 * when there is none, so waitFor can poll it until a save writes one.
	 */
	static Bitmap storedPhoto(android.content.Context context, long contactId) {
		try (Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {"data15"},
				"contact_id = ? AND mimetype = ?", new String[] {String.valueOf(contactId), "vnd.android.cursor.item/photo"}, null)) {
			if (!cursor.moveToFirst()) {
				return null;
			}
			final byte[] bytes = cursor.getBlob(0);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
	}

	@Test
	public void pickedPhotoIsCroppedTo400AndStoredOnSave() {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = start(new Intent("com.seldelin.intent.action.contacts.contact.to.edit")
				.putExtra("com.seldelin.intent.extra.contacts.contact.to.edit.id", id));
		final ImageView photo = find(activity, R.id.contacts_edit_contact_fragment_image);
		click(photo);
		// The photo click first asks in a two-button dialog; only its yes button leads to the pick
		// request read next.
		click(dialogWith(R.id.shared_dialog_two_buttons_yes_button).findViewById(R.id.shared_dialog_two_buttons_yes_button));

		// No other app runs here: the request is only recorded on the shadow activity, so the test
		// reads it and answers it itself.
		final ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.seldelin.intent.action.photos.gallery.pick", pick.intent.getAction());
		assertEquals("com.seldelin.photos", pick.intent.getComponent().getPackageName());
		final Uri picked = Uri.parse("content://com.seldelin.photos.provider/photos/7");
		// Registering the bytes under the returned Uri lets the editor open that Uri through its
		// content resolver as if the Photos app supplied it.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture()));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The image may be set after the result callback returns, so the test polls until the view
		// holds a BitmapDrawable with a bitmap.
		waitFor("the picked photo in the editor", () -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap() != null);
		assertEquals(400, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		// No photo row exists yet: picking alone writes nothing to the provider.
		assertEquals(null, storedPhoto(app, id));

		click(find(activity, R.id.contacts_edit_contact_fragment_save_button));
		click(dialogWith(R.id.shared_dialog_two_buttons_yes_button).findViewById(R.id.shared_dialog_two_buttons_yes_button));
		waitFor("the stored photo", () -> storedPhoto(app, id) != null);
		final Bitmap stored = storedPhoto(app, id);
		assertEquals(400, stored.getWidth());
		assertEquals(400, stored.getHeight());
		// A red top-left pixel proves the crop. Scaling the whole 1200-wide picture would keep the
		// blue band at column 0, while a centred 800-wide crop starts at column 200, past the
		// band.
		assertEquals(Color.RED, stored.getPixel(0, 0));
	}

	/** Back from the Photos app without a pick: the text typed before stays and is saved, with no photo. */
	@Test
	public void cancelledPickKeepsTheTypedTextAndThePhoto() {
		final long id = Hosts.addContact(app, "Élodie", "Martin", "elodie@example.com", "0611223344");
		final ContactsActivity activity = start(new Intent("com.seldelin.intent.action.contacts.contact.to.edit")
				.putExtra("com.seldelin.intent.extra.contacts.contact.to.edit.id", id));
		final TextView lastName = find(activity, R.id.contacts_edit_contact_last_name);
		// The edit is made before leaving for the pick, so the test can check that it outlives the
		// stop and restart.
		lastName.setText("Durand");
		final ImageView photo = find(activity, R.id.contacts_edit_contact_fragment_image);
		click(photo);
		click(dialogWith(R.id.shared_dialog_two_buttons_yes_button).findViewById(R.id.shared_dialog_two_buttons_yes_button));
		final ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// Pausing and stopping stands for the editor going to the background while the other app
		// is on screen.
		controller.pause().stop();

		// The result arrives between restart and resume, the point at which the platform hands
		// results to an activity coming back.
		controller.restart();
		// A cancel carries no data Intent, so this checks that the editor accepts a null result
		// and leaves the photo unchanged.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		controller.resume();
		settle();
		assertEquals("Durand", lastName.getText().toString());

		click(find(activity, R.id.contacts_edit_contact_fragment_save_button));
		click(dialogWith(R.id.shared_dialog_two_buttons_yes_button).findViewById(R.id.shared_dialog_two_buttons_yes_button));
		// Success is read from the provider's name row, waiting until its data3 column holds the
		// new last name.
		waitFor("the save", () -> {
			try (Cursor name = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {"data3"},
					"contact_id = ? AND mimetype = ?", new String[] {String.valueOf(id), "vnd.android.cursor.item/name"}, null)) {
				return name.moveToFirst() && "Durand".equals(name.getString(0));
			}
		});
		// The same save wrote no photo row.
		assertNull(storedPhoto(app, id));
	}
}
