package app.res;

import com.seldelin.contacts.R;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class SharedStrings {

    public static int shared_no_internet_connection_try_later = R.string.shared_no_internet_connection_try_later;
}
