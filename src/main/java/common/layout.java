package common;

import com.seldelin.contacts.R;

/**
 * Layout resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class layout {

    public static int shared_selector_grid_fragment = R.layout.shared_selector_grid_fragment;
}
