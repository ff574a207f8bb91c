/*
 * Opens a contact address in the maps app, or sends the user to that app's store page when the
 * package is not installed. actionId picks the intent: 0 builds a geo: search centered on 0,0 with
 * the encoded address, and any other id builds a google.navigation uri. Both intents are pinned to
 * the maps package with setPackage and launched through the fragment's startActivitySafely.
 */
package app.contacts;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.activity.BaseActivity;
import com.facebook.imagepipeline.nativecode.SharedHelpers;

import app.crashreport.SharedStrings;
import app.dialogs.ActionTask;
import app.launcher.AppLauncher;

public final class OpenMapAction
        implements ActionTask
{
    public final int actionId;
    public final BaseActivity activity;
    public final String address;
    public final ContactsEditContactFragment fragment;


    public OpenMapAction(ContactsEditContactFragment fragment, BaseActivity activity, String address, int actionId)
    {
        this.actionId = actionId;
        this.fragment = fragment;
        this.activity = activity;
        this.address = address;
    }


    @Override
    public final void perform()
    {
        String mapsPackage = "com.google.android.apps.maps";
        if (actionId != 0) {
            if (!AppLauncher.isInstalled(mapsPackage)) {
                // The install toast and store redirect behave the same for either action id.
                SharedHelpers.showToast(BaseApplication.instance.getString(SharedStrings.shared_install_app_toast_message, "'Google Map'"), Toast.LENGTH_LONG);
                AppLauncher.openStorePage(mapsPackage, activity);
            } else {
                // Uri.encode keeps the whole address inside the q parameter; a space, for example,
                // becomes %20.
                Uri navigationUri = Uri.parse("google.navigation:q=" + Uri.encode(address));
                Intent intent = new Intent(Intent.ACTION_VIEW, navigationUri);
                intent.setPackage(mapsPackage);
                fragment.startActivitySafely(intent);
            }
        } else if (!AppLauncher.isInstalled(mapsPackage)) {
            SharedHelpers.showToast(BaseApplication.instance.getString(SharedStrings.shared_install_app_toast_message, "'Google Map'"), Toast.LENGTH_LONG);
            AppLauncher.openStorePage(mapsPackage, activity);
        } else {
            // The 0,0 coordinates let the q search place the result instead of a fixed point.
            Uri geoUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
            Intent geoIntent = new Intent(Intent.ACTION_VIEW, geoUri);
            geoIntent.setPackage(mapsPackage);
            fragment.startActivitySafely(geoIntent);
        }
    }
}
