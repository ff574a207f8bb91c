package remote;

import android.os.IInterface;

/**
 * An object of another process, reached through its binder.
 */
public interface RemoteObject extends IInterface {
}
