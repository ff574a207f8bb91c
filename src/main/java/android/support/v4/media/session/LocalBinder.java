package android.support.v4.media.session;

import android.app.Service;
import android.os.Binder;

/**
 * Binder that a bound service of this process returns: a client bound to it reaches the service
 * itself through {@link #getService()}.
 */
public class LocalBinder extends Binder {

    public final Service service;

    public LocalBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
