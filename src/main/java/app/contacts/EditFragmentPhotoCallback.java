/*
 * Receives a picked photo for the contact being edited, center-crops it to 400 by 400 pixels and
 * stores it on the edit model's secondary contact. If the fragment's photo view exists, the form
 * is marked modified, and a posted task then shows the bitmap and copies the field values into the
 * contact. Without a photo view only the stored photo changes.
 */
package app.contacts;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import app.crashreport.BackgroundTasks;
import app.ui.BitmapConsumer;
import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.shared.contacts.provider.model.Contact;

public final class EditFragmentPhotoCallback implements BitmapConsumer {
    public final ContactsEditContactFragment fragment;

    public EditFragmentPhotoCallback(ContactsEditContactFragment fragment) {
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
                fragment.updateContactFromFields();
            });
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // A failure is ignored and the contact keeps its previous photo.
    }
}
