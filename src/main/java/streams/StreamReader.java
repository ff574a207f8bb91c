package streams;

import com.facebook.common.internal.ByteStreams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads up to length bytes into the start of buffer, fewer only at the end of the stream.
 */
public final class StreamReader {

    private StreamReader() {
    }

    public static int readAtMost(InputStream inputStream, byte[] buffer, int length) throws IOException {
        return ByteStreams.read(inputStream, buffer, 0, length);
    }
}
