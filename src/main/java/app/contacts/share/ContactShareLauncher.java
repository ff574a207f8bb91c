package app.contacts.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.nativecode.SharedHelpers;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.R;
import com.seldelin.shared.activity.BaseActivity;
import com.seldelin.shared.contacts.provider.model.Contact;

import app.action.SkypeCallAction;
import app.action.WhatsAppAction;
import app.action.WhatsAppCallAction;
import app.dialogs.OpenAppListener;
import app.ui.BitmapConsumer;
import app.ui.BitmapDataSubscriber;
import app.util.compat.CompatUtils;

/**
 * Hands a contact to other apps (Skype, WhatsApp, the contacts provider's data rows) and loads a
 * picked image through Fresco for a contact photo.
 */
public final class ContactShareLauncher {

    private ContactShareLauncher() {
    }

    /**
     * Decodes the image through the Fresco pipeline; the consumer gets the bitmap or the failure,
     * on a pipeline thread.
     */
    public static void loadImage(Uri uri, BitmapConsumer consumer) {
        if (uri == null) {
            consumer.onFailure(null);
            return;
        }
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null)
            .subscribe(new BitmapDataSubscriber(consumer, null), CallerThreadExecutor.getInstance());
    }

    /**
     * Skype call to the contact's Skype id.
     */
    public static void startSkypeCall(BaseActivity activity, Contact contact) {
        if (activity != null && contact != null)
            new SkypeCallAction(activity, contact, 0).perform();
    }

    /**
     * Opens the Skype conversation of a contact known to Skype.
     */
    public static void openSkypeChat(BaseActivity activity, Contact contact) {
        if (activity != null && contact != null)
            new SkypeCallAction(activity, contact, 2).perform();
    }

    /**
     * A contact known to WhatsApp is called; otherwise a chat opens with the number WhatsApp gave,
     * else the contact's first mobile, cleaned, so it can be added in the app.
     */
    public static void openWhatsApp(BaseActivity activity, Contact contact) {
        if (activity == null || contact == null)
            return;
        if (contact.hasWhatsAppId()) {
            new WhatsAppCallAction(activity, contact, 1).perform();
            return;
        }
        String phone = contact.whatsAppInternationalPhoneNumber;
        if (phone == null)
            phone = Contact.cleanPhoneNumber(CompatUtils.firstPhoneNumber(contact.getMobilePhoneNumberCandidates()), false);
        new WhatsAppAction(phone, activity, 0).perform();
    }

    /**
     * The chat with an international number (digits only); inApp keeps the link in the WhatsApp
     * app itself.
     */
    public static void openWhatsAppChat(Activity activity, String number, boolean inApp) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://api.whatsapp.com/send?phone=" + Contact.cleanPhoneNumber(number, false)));
        if (inApp)
            intent.setPackage("com.whatsapp");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SharedHelpers.showYesNoDialog(activity, BaseApplication.instance.getString(R.string.shared_app_is_not_installed, "WhatsApp"),
                new OpenAppListener(activity, 2));
        }
    }

    public static void openUri(BaseActivity activity, Uri uri) {
        start(activity, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Views one Data row (a Skype or WhatsApp call row) in the app that owns its mime type.
     */
    public static void openContactData(Activity activity, String mimeType, long dataId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId), mimeType);
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SharedHelpers.showToast(BaseApplication.instance.getString(R.string.shared_error), Toast.LENGTH_LONG);
        }
    }
}
