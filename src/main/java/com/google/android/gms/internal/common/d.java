package com.google.android.gms.internal.common;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Parcel helpers of the Play services binder proxies.
 */
public final class d {

    private d() {
    }

    /** Writes the interface's binder, or null. */
    public static void b(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }
}
