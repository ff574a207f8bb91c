package remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * A local object handed to another process as a binder.
 */
public abstract class RemoteObjectStub extends Binder implements RemoteObject {

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The object behind binder: the local one when it is ours, else a proxy; null for null. */
    public static RemoteObject asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        if (binder instanceof RemoteObject) {
            return (RemoteObject) binder;
        }
        return () -> binder;
    }
}
