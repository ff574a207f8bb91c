/*
 * Declares one operation that reports an integer size for an object.
 */
package app.ui.delegate;

public interface SizeOf {
    int sizeOf(Object value);
}
