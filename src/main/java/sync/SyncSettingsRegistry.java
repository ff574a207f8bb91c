package sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.facebook.imagepipeline.nativecode.SharedHelpers;

import app.sync.AuthorityHolder;

/**
 * Contacts sync of the stored Google account, through the system sync settings: registration,
 * the global auto-sync switch, and sync requests after local changes. Without a stored account
 * nothing is done.
 */
public final class SyncSettingsRegistry {

    public static final AuthorityHolder holder = new AuthorityHolder(ContactsContract.AUTHORITY);

    private SyncSettingsRegistry() {
    }

    private static Account account() {
        return SharedHelpers.getCurrentAccount(true, false);
    }

    /**
     * Lets the contacts authority of the stored account sync automatically.
     */
    public static void registerAll() {
        Account account = account();
        if (account != null) {
            ContentResolver.setSyncAutomatically(account, holder.authority, true);
        }
    }

    public static void setAutoSync(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
    }

    /**
     * Requests a contacts sync of the stored account; expedited asks for it to run at once.
     */
    public static void refresh(boolean expedited) {
        Account account = account();
        if (account != null) {
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, expedited);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, expedited);
            ContentResolver.requestSync(account, holder.authority, extras);
        }
    }

    public static void notifyChanged(boolean expedited) {
        refresh(expedited);
    }
}
