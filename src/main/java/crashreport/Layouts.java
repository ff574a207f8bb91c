package crashreport;

import com.seldelin.contacts.R;

/**
 * Layout resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class Layouts {

    public static int shared_dialog_one_button_natural_landscape = R.layout.shared_dialog_one_button_natural_landscape;

    public static int shared_dialog_one_button_natural_portrait = R.layout.shared_dialog_one_button_natural_portrait;

    public static int shared_dialog_three_buttons_natural_landscape = R.layout.shared_dialog_three_buttons_natural_landscape;

    public static int shared_dialog_three_buttons_natural_portrait = R.layout.shared_dialog_three_buttons_natural_portrait;

    public static int shared_dialog_two_buttons_natural_landscape = R.layout.shared_dialog_two_buttons_natural_landscape;

    public static int shared_dialog_two_buttons_natural_portrait = R.layout.shared_dialog_two_buttons_natural_portrait;
}
