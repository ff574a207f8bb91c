/*
 * Handles taps on a selector list; type picks both the behaviour and the cast of target, with 0
 * meaning an applications selector and any other value a contacts selector. For an application it
 * hides the bottom bar, then opens the package, returns it as a shortcut result or launches it.
 * When AppLauncher.getPackageInfo gives null, or the start throws ActivityNotFoundException, it
 * deletes the entry through ApplicationsFetcher instead. For a contact it passes the item to
 * onContactClicked, or logs and shows a toast when the slot is empty.
 */
package app.applications.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.launcher.AppLauncher;

import app.fragment.ViewModelFragment;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.applications.fragment.SharedApplicationsSelectorFragment;
import com.seldelin.shared.applications.provider.model.Application;
import com.seldelin.shared.contacts.fragment.SharedContactsSelectorFragment;
import com.seldelin.shared.contacts.provider.model.Contact;

import app.applications.ApplicationsFetcher;

import intents.IntentLauncher;

import resources.StringIds;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {

    /**
     * 0 selects the applications behaviour and every other value the contacts one, so target must
     * be the matching fragment type.
     */
    public final int type;
    public final ViewModelFragment target;

    public ItemClickHandler(ViewModelFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (type) {
            case 0:
                SharedApplicationsSelectorFragment fragment = (SharedApplicationsSelectorFragment) target;
                Application application = (Application) fragment.adapter.getItem(position);
                // The adapter's padding slot, or a fragment that is gone, gives null, so the tap
                // does nothing.
                if (application == null) {
                    return;
                }
                fragment.setBottomBarVisible(false);
                try {
                    // TRUE is the same flag that shows delete icons; in that mode a tap goes to
                    // IntentLauncher.open instead of launching the app or returning a result.
                    if (Boolean.TRUE.equals(((SelectorViewModel) fragment.viewModel).emptyVisible.getValue())) {
                        try {
                            if (AppLauncher.getPackageInfo(application.getPackageName()) == null) {
                                ApplicationsFetcher.deleteApplication(application);
                            } else {
                                IntentLauncher.open(application.getPackageName());
                            }
                        } catch (ActivityNotFoundException e) {
                            ApplicationsFetcher.deleteApplication(application);
                        }
                    } else {
                        try {
                            if (AppLauncher.getPackageInfo(application.getPackageName()) == null) {
                                ApplicationsFetcher.deleteApplication(application);
                            } else {
                                Intent intent = fragment.getActivity().getIntent();
                                // When the activity was started with this action, the tap answers
                                // with the package and class instead of launching the app.
                                if ("com.seldelin.intent.action.applications.select.app.shortcut".equals(intent.getAction())) {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("com.seldelin.intent.extra.applications.select.app.shortcut.package", application.getPackageName());
                                    resultIntent.putExtra("com.seldelin.intent.extra.applications.select.app.shortcut.class", application.getClassName());
                                    // An embedded activity has a parent, and the result is set on
                                    // that parent so the caller receives it.
                                    if (fragment.getActivity().getParent() == null) {
                                        fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
                                    } else {
                                        fragment.getActivity().getParent().setResult(Activity.RESULT_OK, resultIntent);
                                    }
                                    // Clearing the action makes later checks of this intent fail
                                    // the shortcut test, so they take the launch branch.
                                    intent.setAction("");
                                    fragment.getActivity().finish();
                                } else {
                                    fragment.startActivitySafely(application.getLaunchIntent());

                                }
                            }
                        } catch (ActivityNotFoundException e) {
                            // When no activity handles the launch, the entry is removed, just as
                            // for a missing package.
                            ApplicationsFetcher.deleteApplication(application);
                        } catch (Exception e) {
                            // Any other failure shows a long toast with the error text followed by
                            // the app's title.
                            com.facebook.imagepipeline.nativecode.SharedHelpers.showToast(BaseApplication.instance.getString(StringIds.shared_applications_selector_fragment_app_launch_error) + application.getTitleOnDevice(), Toast.LENGTH_LONG);
                        }
                    }
                } catch (Exception ignored) {

                }
                break;
            default:
                SharedContactsSelectorFragment fragment1 = (SharedContactsSelectorFragment) target;
                Object selectionObject = fragment1.adapter.getItem(position);
                // Null means there is no contact at that position; the error is logged and a short
                // toast is shown.
                if (selectionObject == null) {
                    BaseApplication.logError("SharedContactsSelectorFragment.onCreateView.onItemClick", new Exception("Null contact item!"));
                    com.facebook.imagepipeline.nativecode.SharedHelpers.showToast(fragment1.getString(StringIds.shared_error), Toast.LENGTH_SHORT);
                    return;
                }
                fragment1.onContactClicked((Contact) selectionObject);
        }
    }
}
