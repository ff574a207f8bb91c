package common;

import com.seldelin.contacts.R;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class SharedStringIds {

    public static int shared_allow_send_bug_report_message = R.string.shared_allow_send_bug_report_message;

    public static int shared_allow_send_bug_report_title = R.string.shared_allow_send_bug_report_title;

    public static int shared_no = R.string.shared_no;

    public static int shared_yes = R.string.shared_yes;
}
