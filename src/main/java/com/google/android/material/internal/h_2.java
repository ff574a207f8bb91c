package com.google.android.material.internal;

/**
 * Stand-in for the androidx.webkit provider-factory adapter interface (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface h_2 {
    Object getDropDataProvider();
}
