package buffer;

import app.support.TypedThreadLocal;

/**
 * A 16 KiB byte buffer per thread.
 */
public final class BufferHolder {

    public static final TypedThreadLocal threadLocal = new TypedThreadLocal(1);

    private BufferHolder() {
    }
}
