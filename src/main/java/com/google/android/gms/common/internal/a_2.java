package com.google.android.gms.common.internal;

import java.util.Set;

import accounts.AccountAccessor;

/**
 * Stand-in for GMS BaseGmsClient (a library internal that only the bundled library copies reach):
 * only the members they call.
 */
public abstract class a_2 implements com.google.android.gms.common.api.a_2 {
    /** The scopes. */
    public Set x;

    /** getRemoteService */
    public abstract void g(AccountAccessor accessor, Set scopes);

    /** disconnect */
    public abstract void d(String reason);
}
