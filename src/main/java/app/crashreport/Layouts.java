package app.crashreport;

/**
 * Layout resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class Layouts {

    public static int shared_selector_fragment = R.layout.shared_selector_fragment;

    public static int shared_selector_fragment_list_item_contact = R.layout.shared_selector_fragment_list_item_contact;
}
