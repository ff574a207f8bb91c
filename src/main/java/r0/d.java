package r0;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Stand-in for androidx core's ContentInfoCompat.Compat (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface d {
    /** The source. */
    int n();

    ContentInfo k();

    /** The flags. */
    int j();

    ClipData b();
}
