package r0;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for androidx core's ContentInfoCompat.BuilderCompat (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface BuilderCompat {
    /** Sets the link URI. */
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    /** Sets the flags. */
    void setFlags(int flags);

    ContentInfoCompat build();
}
