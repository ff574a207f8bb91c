package resources;

import com.seldelin.contacts.R;

/**
 * Layout resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class LayoutIds {

    public static int shared_selector_fragment_list_item = R.layout.shared_selector_fragment_list_item;
}
