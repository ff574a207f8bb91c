/*
 * Holds integer identifiers for drawable resources as public static fields. Because the fields are
 * not final, they are not compile-time constants, and any code can reassign them for every reader.
 */
package contacts.res;

public abstract class DrawableIds {

    public static int contacts_big_button_add_contact = 2131165352;

    public static int contacts_big_button_display = 2131165353;

    public static int contacts_big_button_display_favorite = 2131165354;

    public static int contacts_navbar_button_icon_applications_add_contact = 2131165355;

    public static int ic_baseline_drive_eta_24 = 2131165380;

    public static int navbar_button_icon_contact = 2131165495;

    public static int navbar_button_icon_contact_add = 2131165496;

    public static int navbar_button_icon_contact_display = 2131165497;

    public static int navbar_button_icon_contact_display_favorite = 2131165498;
}
