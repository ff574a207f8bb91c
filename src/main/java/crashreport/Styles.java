package crashreport;

import com.seldelin.contacts.R;

/**
 * Style resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class Styles {

    public static int com_seldelin_theme_CustomDialogTheme = R.style.com_seldelin_theme_CustomDialogTheme;
}
