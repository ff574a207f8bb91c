package app.crashreport;

/**
 * Drawable resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class Drawables {

    public static int ic_wifi_0_4_white_24dp = R.drawable.ic_wifi_0_4_white_24dp;

    public static int ic_wifi_1_4_white_24dp = R.drawable.ic_wifi_1_4_white_24dp;

    public static int ic_wifi_2_4_white_24dp = R.drawable.ic_wifi_2_4_white_24dp;

    public static int ic_wifi_3_4_white_24dp = R.drawable.ic_wifi_3_4_white_24dp;

    public static int ic_wifi_4_4_white_24dp = R.drawable.ic_wifi_4_4_white_24dp;

    public static int ic_wifi_not_connected_white_24dp = R.drawable.ic_wifi_not_connected_white_24dp;

    public static int ic_wifi_off_white_24dp = R.drawable.ic_wifi_off_white_24dp;

    public static int shared_overlay_icon_big_star = R.drawable.shared_overlay_icon_big_star;
}
