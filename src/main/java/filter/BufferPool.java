package filter;

import androidx.core.util.Pools;

import java.nio.ByteBuffer;

import app.filter.ValueFilter;

/**
 * A pool of byte buffers: get takes one out (null when empty), accept puts one back.
 */
public final class BufferPool extends Pools.SynchronizedPool<ByteBuffer> implements ValueFilter {

    public BufferPool(int maxPoolSize) {
        super(Math.max(1, maxPoolSize));
    }

    @Override
    public Object get() {
        return acquire();
    }

    @Override
    public boolean accept(Object obj) {
        return release((ByteBuffer) obj);
    }
}
