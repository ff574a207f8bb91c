package com.google.android.material.internal;

import android.view.View;

/**
 * Stand-in for Material's ViewUtils (a library internal that only the bundled library copies reach): only the members they call.
 */
public final class i0_2 {
    /** Whether the view lays out right to left. */
    public static boolean i(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
