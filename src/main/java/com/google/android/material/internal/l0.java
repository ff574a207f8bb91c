package com.google.android.material.internal;

import android.view.View;

import r0.o1;

/**
 * Stand-in for Material's ViewUtils.OnApplyWindowInsetsListener (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface l0 {
    o1 b(View view, o1 insets, ViewUtils.RelativePadding initialPadding);
}
