/*
 * Supplies a new, empty raw ArrayList on every call to get.
 */
package app.contacts;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class ArrayListSupplier implements Supplier {
    @Override
    public Object get() {
        return new ArrayList();
    }
}
