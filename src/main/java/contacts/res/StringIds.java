/*
 * Holds integer identifiers for strings as public static fields that callers read by name. The
 * fields are not final, so they are not compile-time constants: they cannot be used as switch case
 * labels, and a reassignment anywhere changes the value for every reader. The class is abstract
 * and has no instance members, so all access goes through the class name.
 */
package contacts.res;

public abstract class StringIds {

    /**
     * Each following value is one more than the previous field's, running without gaps from
     * 2131755077 to 2131755128 in the same order as the names.
     */
    public static int contacts_app_name = 2131755077;

    public static int contacts_edit_contact_fragment_contact_contact_already_exists_do_you_want_to_display_it = 2131755078;

    public static int contacts_edit_contact_fragment_contact_delete_ask_confirmation = 2131755079;

    public static int contacts_edit_contact_fragment_contact_delete_error = 2131755080;

    public static int contacts_edit_contact_fragment_contact_deleted = 2131755081;

    public static int contacts_edit_contact_fragment_contact_saved = 2131755082;

    public static int contacts_edit_contact_fragment_contact_saved_error = 2131755083;

    public static int contacts_edit_contact_fragment_edit_skype_id_hint = 2131755084;

    public static int contacts_edit_contact_fragment_form_address = 2131755085;

    public static int contacts_edit_contact_fragment_form_button_picture = 2131755086;

    public static int contacts_edit_contact_fragment_form_button_save_modifications = 2131755087;

    public static int contacts_edit_contact_fragment_form_button_skype_call = 2131755088;

    public static int contacts_edit_contact_fragment_form_button_write_mail = 2131755089;

    public static int contacts_edit_contact_fragment_form_email_address = 2131755090;

    public static int contacts_edit_contact_fragment_form_hint_address = 2131755091;

    public static int contacts_edit_contact_fragment_form_hint_anyphone = 2131755092;

    public static int contacts_edit_contact_fragment_form_hint_email_address = 2131755093;

    public static int contacts_edit_contact_fragment_form_hint_first_name = 2131755094;

    public static int contacts_edit_contact_fragment_form_hint_first_name_landscape = 2131755095;

    public static int contacts_edit_contact_fragment_form_hint_last_name = 2131755096;

    public static int contacts_edit_contact_fragment_form_hint_middle_name = 2131755097;

    public static int contacts_edit_contact_fragment_form_hint_middle_name_landscape = 2131755098;

    public static int contacts_edit_contact_fragment_form_hint_mobile = 2131755099;

    public static int contacts_edit_contact_fragment_form_hint_note = 2131755100;

    public static int contacts_edit_contact_fragment_form_hint_phone = 2131755101;

    public static int contacts_edit_contact_fragment_form_mobile = 2131755102;

    public static int contacts_edit_contact_fragment_form_my_contact = 2131755103;

    public static int contacts_edit_contact_fragment_form_no_name = 2131755104;

    public static int contacts_edit_contact_fragment_form_note = 2131755105;

    public static int contacts_edit_contact_fragment_form_phone = 2131755106;

    public static int contacts_edit_contact_fragment_internet_call_over_the_Internet = 2131755107;

    public static int contacts_edit_contact_fragment_navbar_title_display_contact = 2131755108;

    public static int contacts_edit_contact_fragment_navbar_title_new_contact = 2131755109;

    public static int contacts_edit_contact_fragment_open_map_no_address = 2131755110;

    public static int contacts_edit_contact_fragment_send_mail_no_address = 2131755111;

    public static int contacts_edit_contact_fragment_show_on_map = 2131755112;

    public static int contacts_edit_contact_fragment_start_navigation = 2131755113;

    /**
     * IdIds has a field with this same name but the value 2131230874, so an unqualified static
     * import of both classes would be ambiguous.
     */
    public static int contacts_initial_fragment_add_contact = 2131755114;

    public static int contacts_initial_fragment_display_my_contacts = 2131755115;

    public static int contacts_initial_fragment_display_my_favorite_contacts = 2131755116;

    public static int contacts_initial_fragment_navbar_title = 2131755117;

    public static int contacts_initial_fragment_title = 2131755118;

    public static int contacts_select_contact_fragment_buttons_mode_delete_contacts = 2131755119;

    public static int contacts_select_contact_fragment_buttons_mode_view_contacts = 2131755120;

    public static int contacts_select_contact_fragment_list_title_mode_delete_contacts = 2131755121;

    public static int contacts_select_contact_fragment_list_title_mode_use_contacts = 2131755122;

    public static int contacts_select_contact_fragment_navbar_title = 2131755123;

    public static int contacts_select_contact_fragment_text_hint = 2131755124;

    public static int contacts_select_contact_fragment_title = 2131755125;

    /**
     * These last three fields continue the same consecutive run, ending at 2131755128.
     */
    public static int contacts_select_starred_contact_fragment_buttons_mode_select_favorite_contacts = 2131755126;

    public static int contacts_select_starred_contact_fragment_list_title_mode_select_favorite_contacts = 2131755127;

    public static int contacts_select_starred_contact_fragment_navbar_title = 2131755128;
}
