package r0;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Stand-in for androidx core's ContentInfoCompat.Compat (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface Compat {
    /** The source. */
    int getSource();

    ContentInfo getWrapped();

    /** The flags. */
    int getFlags();

    ClipData getClip();
}
