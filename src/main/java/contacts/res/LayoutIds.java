/*
 * Holds integer identifiers for layouts as public, non-final static fields, numbered consecutively
 * in name order.
 */
package contacts.res;

public abstract class LayoutIds {

    public static int contacts_edit_contact_fragment = 2131427356;

    public static int contacts_initial_fragment = 2131427357;

    public static int contacts_select_contact_fragment_buttons = 2131427358;

    public static int contacts_select_starred_contact_fragment_buttons = 2131427359;
}
