package shared;

import com.seldelin.contacts.R;

/**
 * Colour resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class ColorIds {

    public static int gradient_endColor_contacts = R.color.gradient_endColor_contacts;

    public static int gradient_startColor_contacts = R.color.gradient_startColor_contacts;
}
