package crashreport;

import com.seldelin.contacts.R;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class Strings {

    public static int shared_no = R.string.shared_no;

    public static int shared_yes = R.string.shared_yes;
}
