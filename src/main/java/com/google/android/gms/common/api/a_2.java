package com.google.android.gms.common.api;

/**
 * Stand-in for GMS Api.Client (a library internal that only the bundled library copies reach):
 * only the members they call.
 */
public interface a_2 {
    /** requiresSignIn */
    boolean b();
}
