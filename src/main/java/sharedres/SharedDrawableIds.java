package sharedres;

import com.seldelin.contacts.R;

/**
 * Drawable resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class SharedDrawableIds {

    public static int shared_overlay_icon_big_star = R.drawable.shared_overlay_icon_big_star;

    public static int shared_overlay_icon_big_star_disable = R.drawable.shared_overlay_icon_big_star_disable;
}
