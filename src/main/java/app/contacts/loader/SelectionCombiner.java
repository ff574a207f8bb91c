/*
 * A reduction operator whose mode picks the merge. Mode 0 adds two Integers. Any other mode joins
 * selection strings with OR and returns right alone when left is null, so null, "a=?", "b=?"
 * reduces to "a=? OR b=?".
 */
package app.contacts.loader;

import java.util.function.BinaryOperator;

public final class SelectionCombiner implements BinaryOperator {
    public final int mode;


    public SelectionCombiner(int mode) {
        this.mode = mode;
    }


    @Override
    public Object apply(Object left, Object right) {
        switch (mode) {
            case 0:
                return Integer.sum((Integer) left, (Integer) right);
            default:
                String leftSelection = (String) left;
                String rightSelection = (String) right;
                return leftSelection != null ? leftSelection + " OR " + rightSelection : rightSelection;
        }
    }
}
