/*
 * Center-crops a picked photo to 400 by 400 and sets it on the edit model's secondary contact.
 * When the fragment has a photo view, the form is marked modified and a posted task shows the
 * bitmap, sets the modified flag again and copies the field values into the contact. Failures are
 * ignored, so the previous photo stays in place.
 */
package app.contacts;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import app.crashreport.BackgroundTasks;
import app.ui.BitmapConsumer;
import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.shared.contacts.provider.model.Contact;

public final class EditFragmentPhotoCallbackAlt implements BitmapConsumer {
    public final ContactsEditContactFragment fragment;

    public EditFragmentPhotoCallbackAlt(ContactsEditContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        final Bitmap extractedBitmap = ThumbnailUtils.extractThumbnail(bitmap, 400, 400);

        ((Contact) fragment.viewModel.contactEditModel.secondary).setPhoto(extractedBitmap);
        if (fragment.photoView != null) {
            fragment.viewModel.modified = true;
            BackgroundTasks.post(() -> {
                fragment.photoView.setImageBitmap(extractedBitmap);
                fragment.viewModel.modified = true;
                fragment.updateContactFromFields();
            });
        }
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
