package r0;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for androidx core's ContentInfoCompat.BuilderCompat (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface f {
    /** Sets the link URI. */
    void m(Uri uri);

    void setExtras(Bundle extras);

    /** Sets the flags. */
    void o(int flags);

    g_2 build();
}
