/*
 * Opens WhatsApp for a phone number, with kind choosing how a chat is opened through
 * openWhatsAppChat. For kind 0 with no number, it launches the app itself instead. If that app
 * also has no launch intent, a yes/no dialog says it is not installed and is given an
 * OpenAppListener built with code 2.
 */
package app.action;

import crashreport.ResourceIds;
import app.dialogs.ActionTask;
import app.dialogs.OpenAppListener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.seldelin.shared.BaseApplication;

import app.contacts.share.ContactShareLauncher;

public final class WhatsAppAction implements ActionTask {
    public final Activity activity;
    public final int kind;
    public final String number;

    public WhatsAppAction(String number, Activity activity, int kind) {
        this.kind = kind;
        this.number = number;
        this.activity = activity;
    }

    @Override
    public final void perform() {
        // Only kind 0 passes true to openWhatsAppChat; kinds 1, 2 and every other value pass false
        // and do nothing when the number is null or empty.
        switch (kind) {
            case 0:
                if (!TextUtils.isEmpty(number)) {
                    ContactShareLauncher.openWhatsAppChat(activity, number, true);
                    return;
                }
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which leads to the dialog below.
                Intent it = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                if (it != null) {
                    // setFlags replaces any flags already on the launch intent, so the app starts
                    // in a new task, cleared down to its top activity, with no animation.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(it);
                    return;
                }
                com.facebook.imagepipeline.nativecode.SharedHelpers.showYesNoDialog(activity, BaseApplication.instance.getString(ResourceIds.shared_app_is_not_installed, "WhatsApp"), new OpenAppListener(activity, 2));
                return;
            case 1:
                if (!TextUtils.isEmpty(number)) {
                    ContactShareLauncher.openWhatsAppChat(activity, number, false);
                    return;
                }
                return;
            case 2:
                if (!TextUtils.isEmpty(number)) {
                    ContactShareLauncher.openWhatsAppChat(activity, number, false);
                    return;
                }
                return;
            default:
                if (!TextUtils.isEmpty(number)) {
                    ContactShareLauncher.openWhatsAppChat(activity, number, false);
                    return;
                }
                return;
        }
    }
}
