package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Api;

import java.util.Set;

/**
 * Stand-in for GMS BaseGmsClient (a library internal that only the bundled library copies reach):
 * only the members they call.
 */
public abstract class a_2 implements Api.Client {
    /** The scopes. */
    public Set scopes;
}
