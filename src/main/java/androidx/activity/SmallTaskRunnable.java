package androidx.activity;

import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.seldelin.shared.activity.BaseActivity;
import com.seldelin.shared.applications.provider.model.Application;
import com.seldelin.shared.contacts.fragment.SharedContactsSelectorFragment;
import com.seldelin.shared.contacts.provider.model.Contact;

import java.util.ArrayList;

import app.contacts.share.ContactShareLauncher;
import app.crashreport.BackgroundTasks;
import app.holder.MultiHolder;

/**
 * Small tasks picked by kind. 12: builds the contact list from a loaded cursor in the background
 * and hands it to the list on the main thread. 3: opens WhatsApp for the holder's contact once the
 * editor's changes are discarded. 7: runs an account update task, then finishes the pending
 * account change broadcast. 10: fetches an application's missing icon (applications grid).
 */
public final class SmallTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public SmallTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                SharedContactsSelectorFragment fragment = (SharedContactsSelectorFragment) first;
                try {
                    // A loader may hand the same cursor again: read it from the start.
                    ((Cursor) second).moveToPosition(-1);
                    ArrayList<Contact> contacts = fragment.buildContacts((Cursor) second, fragment.filterQuery);
                    BackgroundTasks.post(() -> fragment.showContacts(contacts));
                } catch (RuntimeException e) {
                    // The loader closed this cursor for a newer load, which delivers its own list.
                }
                break;
            }
            case 7:
                // The account change broadcast stays pending until the update has run.
                try {
                    ((Runnable) first).run();
                } finally {
                    ((android.content.BroadcastReceiver.PendingResult) second).finish();
                }
                break;
            case 10: {
                // Applications grid cell without a store image: fetchImage fetches it once missing.
                Application application = (Application) first;
                FragmentActivity activity = ((Fragment) second).getActivity();
                if (activity != null) {
                    application.fetchImage(activity);
                }
                break;
            }
            case 3:
                ContactShareLauncher.openWhatsApp((BaseActivity) second, (Contact) ((MultiHolder) first).primary);
                break;
        }
    }
}
