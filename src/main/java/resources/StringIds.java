package resources;

import com.seldelin.contacts.R;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class StringIds {

    public static int shared_applications_selector_fragment_app_launch_error = R.string.shared_applications_selector_fragment_app_launch_error;

    public static int shared_error = R.string.shared_error;
}
