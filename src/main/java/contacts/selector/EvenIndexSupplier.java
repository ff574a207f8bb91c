/*
 * Reports whether a row position is even: 4 gives true, and 3 gives false.
 */
package contacts.selector;

import java.util.function.BooleanSupplier;

public final class EvenIndexSupplier implements BooleanSupplier {
    public final int value;

    public EvenIndexSupplier(int value) {
        this.value = value;
    }

    @Override
    public final boolean getAsBoolean() {
        return this.value % 2 == 0;
    }
}
