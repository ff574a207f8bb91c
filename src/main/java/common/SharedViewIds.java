/*
 * Exposes the grid selector fragment's view ids as static ints, each copied from the generated R
 * when the class is first initialized.
 */
package common;

import com.seldelin.contacts.R;

/**
 * View resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class SharedViewIds {

    /**
     * Each value is read from R once, at class initialization; a later assignment to any field
     * here is seen by every reader after it.
     */
    public static int shared_grid_selector_fragment_additional_component_panel = R.id.shared_grid_selector_fragment_additional_component_panel;

    public static int shared_grid_selector_fragment_filter_clear_button = R.id.shared_grid_selector_fragment_filter_clear_button;

    public static int shared_grid_selector_fragment_filter_edit_text = R.id.shared_grid_selector_fragment_filter_edit_text;

    /**
     * Fields are independent copies; nothing ties the list id to its title id or to the progress
     * id below.
     */
    public static int shared_grid_selector_fragment_list = R.id.shared_grid_selector_fragment_list;

    public static int shared_grid_selector_fragment_list_title = R.id.shared_grid_selector_fragment_list_title;

    public static int shared_grid_selector_fragment_progress = R.id.shared_grid_selector_fragment_progress;

    public static int shared_grid_selector_fragment_search_panel = R.id.shared_grid_selector_fragment_search_panel;

    public static int shared_grid_selector_fragment_title = R.id.shared_grid_selector_fragment_title;
}
