package app.resources;

import com.seldelin.contacts.R;

/**
 * View resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class ViewIds {

    public static int shared_settings_main_panel_orientation_button_automatic = R.id.shared_settings_main_panel_orientation_button_automatic;

    public static int shared_settings_main_panel_orientation_button_landscape = R.id.shared_settings_main_panel_orientation_button_landscape;

    public static int shared_settings_main_panel_orientation_button_portrait = R.id.shared_settings_main_panel_orientation_button_portrait;

    public static int shared_settings_main_panel_orientation_button_unspecified = R.id.shared_settings_main_panel_orientation_button_unspecified;

    public static int shared_settings_main_panel_orientation_text = R.id.shared_settings_main_panel_orientation_text;
}
