package app.applications.ui;

import android.widget.GridView;

import com.seldelin.shared.applications.fragment.SharedApplicationsSelectorFragment;

import java.util.function.BooleanSupplier;

public final class EvenColumnPredicate implements BooleanSupplier {

    public final int position;
    public final SharedApplicationsSelectorFragment fragment;

    public EvenColumnPredicate(int position, SharedApplicationsSelectorFragment fragment) {
        this.position = position;
        this.fragment = fragment;
    }

    // True when the item lies in an even row of the grid.
    @Override
    public final boolean getAsBoolean() {
        // selectedPosition caches the grid's column count, and -1 means it has not been read yet.
        if (fragment.selectedPosition == -1) {
            fragment.selectedPosition = ((GridView) fragment.viewBinding.list).getNumColumns();
        }
        // With 3 columns, position 7 is in row 7 / 3 = 2, which is even, so the result is true.
        return position / fragment.selectedPosition % 2 == 0;
    }
}
