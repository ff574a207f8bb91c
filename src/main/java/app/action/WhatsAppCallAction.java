/*
 * Starts a WhatsApp video or voice call for a contact by passing a WhatsApp call MIME type and the
 * contact's matching call ID to ContactShareLauncher.openContactData.
 */
package app.action;

import android.app.Activity;

import app.dialogs.ActionTask;

import com.seldelin.shared.contacts.provider.model.Contact;

import app.contacts.share.ContactShareLauncher;

public final class WhatsAppCallAction implements ActionTask {
    public final Activity activity;
    public final Contact contact;
    public final int kind;

    public WhatsAppCallAction(Activity activity, Contact contact, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public final void perform() {
        // Kinds 1 and 2 use the voip call type with whatsAppAudioCallId; kind 0 and any other
        // value use the video call type with whatsAppVideoCallId, so the ID always matches its
        // MIME type.
        switch (kind) {
            case 0:
                ContactShareLauncher.openContactData(activity, "vnd.android.cursor.item/vnd.com.whatsapp.video.call", contact.whatsAppVideoCallId);
                return;
            case 1:
                ContactShareLauncher.openContactData(activity, "vnd.android.cursor.item/vnd.com.whatsapp.voip.call", contact.whatsAppAudioCallId);
                return;
            case 2:
                ContactShareLauncher.openContactData(activity, "vnd.android.cursor.item/vnd.com.whatsapp.voip.call", contact.whatsAppAudioCallId);
                return;
            default:
                ContactShareLauncher.openContactData(activity, "vnd.android.cursor.item/vnd.com.whatsapp.video.call", contact.whatsAppVideoCallId);
                return;
        }
    }
}
