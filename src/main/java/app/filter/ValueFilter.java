/*
 * Pairs a value getter with a test that accepts or rejects objects.
 */
package app.filter;

public interface ValueFilter {

    Object get();

    boolean accept(Object obj);

}
