package app.provider;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Contacts provider addresses that MultiHolder kind 23 uses.
 */
public final class ProviderContract {
    public static final Uri CONTENT_FILTER_EMAIL_URI = ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI;

    private ProviderContract() {
    }
}
