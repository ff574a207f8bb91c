package x5;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Fresco's BaseCloseableImage (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public abstract class BaseCloseableImage extends CloseableImage {
    /** The extras that images keep. */
    public static final Set<String> mImageExtrasList = new HashSet<>();
}
