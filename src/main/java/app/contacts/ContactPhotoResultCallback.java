/*
 * Handles the outcome of loading a picked photo for a contact, then ends the activity. On success
 * the bitmap is center-cropped to 400 by 400 and set on a freshly reloaded contact, and it is
 * written out if that contact flags a pending photo update. On failure, or when no contact loads,
 * an error toast is shown. Both paths finish with RESULT_OK and the given intent, its action set
 * to an empty string.
 */
package app.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import app.contacts.loader.ContactLoader;
import app.ui.BitmapConsumer;
import com.seldelin.shared.activity.BaseActivity;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.facebook.imagepipeline.nativecode.SharedHelpers;
import com.facebook.imagepipeline.nativecode.AppUtilsKt;
import contacts.res.StringIds;

public final class ContactPhotoResultCallback implements BitmapConsumer {
    public final int mode;
    public final Contact contact;
    public final Intent intent;
    public final BaseActivity activity;

    public ContactPhotoResultCallback(Contact contact, Intent intent, BaseActivity activity, int mode) {
        this.mode = mode;
        this.contact = contact;
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        final Bitmap extractedBitmap = ThumbnailUtils.extractThumbnail(bitmap, 400, 400);

        // The contact is reloaded by id rather than taken from the stored copy, and a null result
        // leads to the error toast instead of a photo update.
        Contact contact = ContactLoader.loadContact(this.contact.contactId);
        if (contact != null) {
            contact.setPhoto(extractedBitmap);
            if (contact.needPhotoUpdate) {
                AppUtilsKt.writeDisplayPhoto(contact);
                // Clearing the flag after writing keeps a later pass from writing the same photo
                // again.
                contact.needPhotoUpdate = false;
            }
        } else {
            SharedHelpers.showLongToast(StringIds.contacts_edit_contact_fragment_contact_saved_error);
        }

        intent.setAction("");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFailure(Exception exception) {
        if (mode == 0) {
            SharedHelpers.showLongToast(StringIds.contacts_edit_contact_fragment_contact_saved_error);
        } else {
            SharedHelpers.showLongToast(StringIds.contacts_edit_contact_fragment_contact_saved_error);
        }

        intent.setAction("");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
