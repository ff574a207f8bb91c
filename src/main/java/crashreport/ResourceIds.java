package crashreport;

import com.seldelin.contacts.R;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class ResourceIds {

    public static int shared_app_is_not_installed = R.string.shared_app_is_not_installed;
}
