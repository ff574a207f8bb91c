/*
 * Wraps a raw IBinder for a remote settings service. asInterface builds the proxy once, and every
 * later call goes through the same remote. Each call fills a fresh request Parcel, blocks in
 * transact and then decodes the reply Parcel. Methods that answer with a flag share readInt and
 * turn its int into a boolean.
 */
package app.settings;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client proxy of the Home app's settings service (com.seldelin.home.settings.ISettingsService).
 * Every call writes the interface token, transacts its code and reads the service's exception
 * before the value. Codes: 101 canShowLocally, 102 show the quick settings panel, 103 getSettings,
 * 104 canDrawOverlays, 201 brightness, 202 setLevel, 203 maximum brightness, 204 orientation.
 */
public class SettingsServiceConnection {

    /**
     * Written at the start of every request; it must match the descriptor that the service
     * enforces on its side.
     */
    public static final String DESCRIPTOR = "com.seldelin.home.settings.ISettingsService";

    public final IBinder remote;

    public SettingsServiceConnection(IBinder remote) {
        this.remote = remote;
    }

    public static SettingsServiceConnection asInterface(IBinder binder) {
        // A null binder gives null rather than a proxy, so callers must check before calling.
        return binder == null ? null : new SettingsServiceConnection(binder);
    }

    public boolean canShowLocally() throws RemoteException {
        // Any nonzero reply int counts as true, so 2 is true as well.
        return readInt(101) != 0;
    }

    public void showQuickSettings() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flag 0 makes the call synchronous: the caller's thread blocks until the service
            // replies.
            remote.transact(102, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws, so
            // neither may be used after this.
            reply.recycle();
            data.recycle();
        }
    }

    public Bundle getSettings() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(103, data, reply, 0);
            reply.readException();
            // This class's loader unparcels the bundle's values; the result may be null if the
            // service wrote no bundle.
            return reply.readBundle(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean canDrawOverlays() throws RemoteException {
        return readInt(104) != 0;
    }

    public void setLevel(int level) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The level follows the token, and the service must read the two in this order.
            data.writeInt(level);
            remote.transact(202, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private int readInt(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(code, data, reply, 0);
            reply.readException();
            // This comes after readException, because that call consumes the status header in
            // front of the value.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
