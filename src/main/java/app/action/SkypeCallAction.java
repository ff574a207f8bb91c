/*
 * Builds a skype: URI from the contact's Skype ID and passes it to ContactShareLauncher.openUri,
 * with kind choosing between a voice call, a video call and a chat.
 */
package app.action;

import android.net.Uri;

import app.dialogs.ActionTask;

import com.seldelin.shared.activity.BaseActivity;
import com.seldelin.shared.contacts.provider.model.Contact;

import app.contacts.share.ContactShareLauncher;

public final class SkypeCallAction implements ActionTask {
    public final BaseActivity activity;
    public final Contact contact;
    public final int kind;

    public SkypeCallAction(BaseActivity activity, Contact contact, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public final void perform() {
        Uri uri;
        // Kind 0 appends "?call", kind 1 appends "?call&video=true", and any other value,
        // negatives included, falls back to "?chat"; the ID is inserted exactly as getSkypeId
        // returns it.
        switch (this.kind) {
            case 0:
                uri = Uri.parse("skype:" + contact.getSkypeId() + "?call");
                break;
            case 1:
                uri = Uri.parse("skype:" + contact.getSkypeId() + "?call&video=true");
                break;
            default:
                uri = Uri.parse("skype:" + contact.getSkypeId() + "?chat");
                break;
        }
        ContactShareLauncher.openUri(activity, uri);
    }
}
