package stream;

import java.io.InputStream;

/**
 * An input stream that app.media.AppUtils.skipFully advances.
 */
public abstract class PeekableInputStream extends InputStream {
}
