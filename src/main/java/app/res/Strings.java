package app.res;

import com.seldelin.contacts.R;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class Strings {

    public static int mtrl_picker_toggle_to_day_selection = R.string.mtrl_picker_toggle_to_day_selection;

    public static int mtrl_picker_toggle_to_year_selection = R.string.mtrl_picker_toggle_to_year_selection;
}
