package typeface;

import android.os.Build;

import app.fonts.compat.FontTypefaceApi29;

/**
 * androidx core's TypefaceCompat: holds the typeface implementation for this API level. Only the
 * API 29 one is part of this program, so older levels have none.
 */
public final class TypefaceHelper {
    public static final android.support.v4.media.session.CompatHelpers impl =
            Build.VERSION.SDK_INT >= 29 ? new FontTypefaceApi29() : null;
}
