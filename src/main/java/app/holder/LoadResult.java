package app.holder;

import android.database.ContentObserver;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;

/**
 * The outcome of the contacts permission request of a list fragment: granted runs onGranted (the
 * load) and, when the fragment is already resumed, registers the observer of contact changes that
 * onResume would have registered; denied runs onDenied.
 */
public final class LoadResult {
    public final Fragment fragment;
    public final Runnable onGranted;
    public final ContentObserver observer;
    public final Runnable onDenied;

    public LoadResult(Fragment fragment, Runnable onGranted, ContentObserver observer, Runnable onDenied) {
        this.fragment = fragment;
        this.onGranted = onGranted;
        this.observer = observer;
        this.onDenied = onDenied;
    }

    public void onPermissionResult(boolean granted) {
        if (!granted) {
            onDenied.run();
            return;
        }
        if (fragment.isResumed())
            fragment.requireContext().getContentResolver().registerContentObserver(
                ContactsContract.RawContacts.CONTENT_URI, true, observer);
        onGranted.run();
    }

    public void handleResult(Boolean granted) {
        onPermissionResult(Boolean.TRUE.equals(granted));
    }
}
