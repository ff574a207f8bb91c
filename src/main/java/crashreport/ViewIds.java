/*
 * Holds the view ids of the one-, two- and three-button dialog layouts, each copied from the
 * generated R into a static int when the class is first initialized.
 */
package crashreport;

import com.seldelin.contacts.R;

/**
 * View resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class ViewIds {

    /**
     * One-button dialog ids: background, message, panel, title and a single yes button.
     */
    public static int shared_dialog_one_button_background = R.id.shared_dialog_one_button_background;

    public static int shared_dialog_one_button_message = R.id.shared_dialog_one_button_message;

    public static int shared_dialog_one_button_panel = R.id.shared_dialog_one_button_panel;

    public static int shared_dialog_one_button_title = R.id.shared_dialog_one_button_title;

    public static int shared_dialog_one_button_yes_button = R.id.shared_dialog_one_button_yes_button;

    /**
     * Three-button dialogs name their buttons one, two and three, not yes and no.
     */
    public static int shared_dialog_three_buttons_background = R.id.shared_dialog_three_buttons_background;

    public static int shared_dialog_three_buttons_button_one = R.id.shared_dialog_three_buttons_button_one;

    public static int shared_dialog_three_buttons_button_three = R.id.shared_dialog_three_buttons_button_three;

    public static int shared_dialog_three_buttons_button_two = R.id.shared_dialog_three_buttons_button_two;

    public static int shared_dialog_three_buttons_message = R.id.shared_dialog_three_buttons_message;

    public static int shared_dialog_three_buttons_panel = R.id.shared_dialog_three_buttons_panel;

    public static int shared_dialog_three_buttons_title = R.id.shared_dialog_three_buttons_title;

    /**
     * Two-button dialogs carry both a yes and a no button id, next to the background, message,
     * panel and title ids.
     */
    public static int shared_dialog_two_buttons_background = R.id.shared_dialog_two_buttons_background;

    public static int shared_dialog_two_buttons_message = R.id.shared_dialog_two_buttons_message;

    public static int shared_dialog_two_buttons_no_button = R.id.shared_dialog_two_buttons_no_button;

    public static int shared_dialog_two_buttons_panel = R.id.shared_dialog_two_buttons_panel;

    public static int shared_dialog_two_buttons_title = R.id.shared_dialog_two_buttons_title;

    public static int shared_dialog_two_buttons_yes_button = R.id.shared_dialog_two_buttons_yes_button;
}
