package app.display;

import android.widget.ImageView;

/**
 * Image view helpers.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Lets go of the view's image when the view is dropped. The bitmap itself is left alone: it
     * may still be held by a contact or the photo cache.
     */
    public static void recycle(ImageView imageView) {
        if (imageView != null)
            imageView.setImageDrawable(null);
    }
}
