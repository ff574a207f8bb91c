package app.contacts;

import android.widget.Toast;
import androidx.lifecycle.Lifecycle;

import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.activity.BaseActivity;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.facebook.imagepipeline.nativecode.SharedHelpers;

import app.util.ActivityUtils;
import app.crashreport.SharedStrings;
import app.contacts.share.ContactShareLauncher;

/**
 * Runs one edit-screen navigation step chosen by actionId. Ids 2 and 3 both press back, 1 shows
 * the Skype dialog, and any id above 3 calls the contact on Skype.
 */
public final class ContactEditNavigation
        implements Runnable
{
    public final int actionId;
    public final ContactsEditContactFragment fragment;


    public ContactEditNavigation(ContactsEditContactFragment fragment, int actionId)
    {
        this.actionId = actionId;
        this.fragment = fragment;
    }


    @Override
    public final void run()
    {
        if (actionId != 0) {
            BaseActivity baseActivity = null;
            if (actionId == 1) {
                fragment.showSkypeIdDialog();
            } else if (actionId == 2) {
                baseActivity = (BaseActivity) fragment.getActivity();
                baseActivity.onBackPressed();
            } else if (actionId != 3) {
                baseActivity = (BaseActivity) fragment.getActivity();
                // Calls the primary contact of the edit model held by the fragment's view model.
                ContactShareLauncher.startSkypeCall(baseActivity, (Contact) fragment.viewModel.contactEditModel.primary);
            } else {
                baseActivity = (BaseActivity) fragment.getActivity();
                baseActivity.onBackPressed();
            }
        } else if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && fragment.getActivity() != null) {
            // Both branches show the try-again toast and set changesHandled before leaving. One
            // presses back through the activity, the other pops the back stack instead.
            if (ActivityUtils.isActive(fragment.getActivity())) {
                SharedHelpers.showToast(fragment.getString(SharedStrings.shared_please_try_again_later), Toast.LENGTH_SHORT);
                fragment.viewModel.changesHandled = true;
                fragment.getActivity().onBackPressed();
            } else {
                try {
                    SharedHelpers.showToast(fragment.getString(SharedStrings.shared_please_try_again_later), Toast.LENGTH_SHORT);
                    fragment.viewModel.changesHandled = true;
                    fragment.getParentFragmentManager().popBackStack();
                } catch (Exception e) {
                    BaseApplication.logError("ContactsEditContactFragment.onResume", new Exception("Unexpected Empty contactEditModel: error while popping out fragment"));
                }
            }
        }
    }
}
