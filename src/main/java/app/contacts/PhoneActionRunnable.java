/*
 * Acts on a phone number from the edit-contact screen. Action code 0 opens a messaging compose
 * view for it, and every other code places or prepares a call. The call path strips a leading tel:
 * prefix and sends service codes to the dialer with an explanatory toast. Other numbers are called
 * directly when CALL_PHONE is granted or go to the dialer. If nothing handles the call intent, an
 * error dialog showing the number appears unless the activity is finishing or destroyed.
 */
package app.contacts;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Telephony;

import androidx.fragment.app.FragmentActivity;

import app.crashreport.SharedStrings;
import app.dialogs.ActionTask;
import androidx.core.content.ContextCompat;
import app.util.ActivityUtils;
import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.shared.BaseApplication;
import com.facebook.imagepipeline.nativecode.SharedHelpers;

public final class PhoneActionRunnable implements ActionTask {
    public final ContactsEditContactFragment fragment;
    public final String phone;
    public final int action;

    public PhoneActionRunnable(ContactsEditContactFragment fragment, String phone, int action) {
        this.action = action;
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void perform() {
        // The default label comes first, but switch matching does not depend on order; only code 0
        // reaches the messaging branch.
        switch (action) {
            default: {
                FragmentActivity activity = fragment.getActivity();

                String phone = this.phone;
                if (phone.startsWith("tel:")) {
                    phone = phone.substring(4);
                }

                // A number that both starts and ends with * or #, such as *#06#, counts as a
                // service code; *123 does not, since it ends with a digit.
                boolean isUssd = (phone.startsWith("*") || phone.startsWith("#")) &&
                        (phone.endsWith("*") || phone.endsWith("#"));

                if (isUssd) {
                    SharedHelpers.showLongToast(SharedStrings.shared_phone_call_ussd_message);
                    final Intent intent = new Intent(Intent.ACTION_DIAL, null);
                    // Uri.encode escapes # as %23, so the tel URI keeps the whole code instead of
                    // cutting it at a fragment marker.
                    intent.setData(Uri.parse("tel:" + Uri.encode(phone)));
                    activity.startActivity(intent);
                    return;
                }

                try {
                    // Without CALL_PHONE, ACTION_CALL would be refused, so the dialer is used and
                    // the user confirms the call there.
                    boolean hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                    String intentAction = hasPermission
                            ? Intent.ACTION_CALL
                            : Intent.ACTION_DIAL;
                    Intent intent = new Intent(intentAction, Uri.parse("tel:" + Uri.encode(phone)));

                    activity.startActivity(intent);
                } catch (final ActivityNotFoundException ignored) {
                    final String errorMessage = BaseApplication.instance.getString(SharedStrings.shared_error);
                    if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
                        SharedHelpers.createOneButtonDialog(activity, errorMessage, phone, null, true).show();
                    }
                }
                break;
            }
            case 0: {
                final Intent intentSendSMS = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone));

                // The default messaging app's package is looked up so the intent goes straight to
                // it.
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(BaseApplication.instance);
                if (defaultSmsPackageName != null)// Can be null in case that there is no default, then the user would be able to choose any app that supports this intent.
                    intentSendSMS.setPackage(defaultSmsPackageName);
                fragment.startActivitySafely(intentSendSMS);

                break;
            }
        }
    }
}
