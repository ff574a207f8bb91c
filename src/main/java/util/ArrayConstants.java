/*
 * One shared zero-length Throwable array, so callers need not allocate their own.
 */
package util;

/**
 * Shared empty arrays.
 */
public final class ArrayConstants {

    public static final Throwable[] EMPTY_THROWABLE_ARRAY = new Throwable[0];

    private ArrayConstants() {
    }
}
