package com.google.android.material.button;

/**
 * Stand-in for a Material callback interface (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface a_2 {
}
