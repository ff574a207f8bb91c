/*
 * Holds integer identifiers used as view tags, in public, non-final static fields.
 */
package ui.fragment;

public abstract class FragmentTags {

    public static int fragment_container_view_tag = 2131230960;

    public static int visible_removing_fragment_view_tag = 2131231365;

    public static int special_effects_controller_view_tag = 2131231276;
}
