package com.google.android.gms.internal.common;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Parcel helpers of the Play services binder proxies.
 */
public final class ParcelHelpers {

    private ParcelHelpers() {
    }

    /** Writes the interface's binder, or null. */
    public static void writeStrongInterface(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }
}
