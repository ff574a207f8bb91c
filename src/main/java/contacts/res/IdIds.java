/*
 * Holds integer identifiers for views as public, non-final static fields, so they cannot serve as
 * switch case labels, and any assignment is seen by all readers. The name
 * contacts_initial_fragment_add_contact also appears in StringIds with a different value, so
 * references must be qualified by class.
 */
package contacts.res;

public abstract class IdIds {

    /**
     * The contacts_ fields that follow rise by exactly one each, from 2131230855 to 2131230879, in
     * the same order as their names.
     */
    public static int contacts_edit_contact_first_name = 2131230855;

    public static int contacts_edit_contact_fragment_address = 2131230856;

    public static int contacts_edit_contact_fragment_address_button = 2131230857;

    public static int contacts_edit_contact_fragment_email = 2131230858;

    public static int contacts_edit_contact_fragment_email_button = 2131230859;

    public static int contacts_edit_contact_fragment_image = 2131230860;

    public static int contacts_edit_contact_fragment_notes = 2131230861;

    public static int contacts_edit_contact_fragment_phone_0_label = 2131230862;

    public static int contacts_edit_contact_fragment_phone_1 = 2131230863;

    public static int contacts_edit_contact_fragment_phone_1_call_button = 2131230864;

    public static int contacts_edit_contact_fragment_phone_1_label = 2131230865;

    public static int contacts_edit_contact_fragment_phone_2 = 2131230866;

    public static int contacts_edit_contact_fragment_phone_2_call_button = 2131230867;

    public static int contacts_edit_contact_fragment_save_button = 2131230868;

    public static int contacts_edit_contact_fragment_skype_call = 2131230869;

    public static int contacts_edit_contact_fragment_skype_call_text = 2131230870;

    public static int contacts_edit_contact_fragment_whatsapp_call = 2131230871;

    public static int contacts_edit_contact_fragment_whatsapp_call_text = 2131230872;

    public static int contacts_edit_contact_last_name = 2131230873;

    public static int contacts_initial_fragment_add_contact = 2131230874;

    public static int contacts_initial_fragment_search_contact = 2131230875;

    public static int contacts_initial_fragment_starred_contacts = 2131230876;

    public static int contacts_select_contact_fragment_buttons_add_contact = 2131230877;

    public static int contacts_select_contact_fragment_buttons_mode_button = 2131230878;

    public static int contacts_select_starred_contact_fragment_buttons_mode_button = 2131230879;

    /**
     * This value stands apart from the consecutive run above, at 2131231038.
     */
    public static int message_display_title = 2131231038;
}
