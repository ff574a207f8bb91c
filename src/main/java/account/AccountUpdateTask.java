package account;

import com.facebook.imagepipeline.nativecode.SharedHelpers;

/**
 * Kind 1: the Home app has selected another Google account; the cached current account becomes
 * the account of that name (or is dropped when it is not on the device, so the stored name is
 * read again).
 */
public final class AccountUpdateTask implements Runnable {

    public final String name;
    public final int kind;

    public AccountUpdateTask(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            SharedHelpers.cachedAccount = SharedHelpers.findGoogleAccount(name);
        }
    }
}
