/*
 * Wraps a value in a reference-counted handle. create starts a shared one-element counter at 1.
 * Each clone adds one and returns a new handle that shares the value, releaser and counter, and
 * each handle's close takes one away, once only. When the count reaches zero, the releaser gets
 * the value if it is a ResourceReleaser. The static helpers accept null, and cloneOrNull clones
 * only a handle that is not yet closed.
 */
package references;

import com.facebook.common.references.ResourceReleaser;

import java.util.List;

/**
 * Fresco's CloseableReference: a closeable reference whose value is released once every clone is
 * closed.
 */
public final class CloseableFrameImage {
    public final Object value;
    public final Object releaser;
    public final Object leakHandler;
    /**
     * This one-element array is shared by every clone of a handle, so they all count against the
     * same number and lock on it.
     */
    public final int[] refCount;
    public boolean closed;

    public CloseableFrameImage(Object value, Object releaser, Object leakHandler, int[] refCount) {
        this.value = value;
        this.releaser = releaser;
        this.leakHandler = leakHandler;
        this.refCount = refCount;
    }

    /** of(value, releaser, leakHandler) */
    public static CloseableFrameImage create(Object value, Object releaser, Object leakHandler) {
        return new CloseableFrameImage(value, releaser, leakHandler, new int[] {1});
    }

    public synchronized Object get() {
        return value;
    }

    public synchronized boolean isValid() {
        return !closed;
    }

    @Override
    public synchronized CloseableFrameImage clone() {
        synchronized (refCount) {
            refCount[0]++;
        }
        return new CloseableFrameImage(value, releaser, leakHandler, refCount);
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        // Example: create gives count 1 and one clone makes it 2. Closing the clone leaves 1, and
        // closing the original reaches 0 and releases the value. A second close of the same handle
        // returns early above and does not count down again.
        synchronized (refCount) {
            if (--refCount[0] == 0 && releaser instanceof ResourceReleaser) {
                ((ResourceReleaser) releaser).release(value);
            }
        }
    }

    public static boolean isValid(CloseableFrameImage reference) {
        return reference != null && reference.isValid();
    }

    public static CloseableFrameImage cloneOrNull(CloseableFrameImage reference) {
        return isValid(reference) ? reference.clone() : null;
    }

    public static void closeSafely(CloseableFrameImage reference) {
        if (reference != null) {
            reference.close();
        }
    }

    public static void release(CloseableFrameImage reference) {
        closeSafely(reference);
    }

    public static void close(CloseableFrameImage reference) {
        closeSafely(reference);
    }

    public static void closeAll(List references) {
        if (references != null) {
            for (Object reference : references) {
                closeSafely((CloseableFrameImage) reference);
            }
        }
    }
}
