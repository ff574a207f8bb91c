package shared;

import com.seldelin.contacts.R;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class StringIds {

    public static int shared_contacts_account_not_syncable = R.string.shared_contacts_account_not_syncable;
}
