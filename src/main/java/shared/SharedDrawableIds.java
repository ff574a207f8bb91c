package shared;

import com.seldelin.contacts.R;

/**
 * Drawable resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class SharedDrawableIds {

    public static int panel_background_contacts = R.drawable.panel_background_contacts;

    public static int panel_background_contacts_selector = R.drawable.panel_background_contacts_selector;
}
