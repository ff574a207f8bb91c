package resources;

import com.seldelin.contacts.R;

/**
 * View resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class OrientationHelper {

    public static int shared_selector_fragment_list_item_delete_icon = R.id.shared_selector_fragment_list_item_delete_icon;

    public static int shared_selector_fragment_list_item_description = R.id.shared_selector_fragment_list_item_description;

    public static int shared_selector_fragment_list_item_favorite_icon = R.id.shared_selector_fragment_list_item_favorite_icon;

    public static int shared_selector_fragment_list_item_image = R.id.shared_selector_fragment_list_item_image;

    public static int shared_selector_fragment_list_item_title = R.id.shared_selector_fragment_list_item_title;
}
