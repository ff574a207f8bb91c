package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.contacts.loader.ActionConsumer;
import app.settings.SettingsServiceConnection;
import service.ServiceInfo;

/**
 * The ServiceConnection of a ServiceInfo. On connection it stores the service's proxy in info and
 * hands every listener to ActionConsumer(3, this), which applies the service's settings.
 */
public class AbstractServiceBinder implements ServiceConnection {

    public final ServiceInfo info;

    public AbstractServiceBinder(ServiceInfo info) {
        this.info = info;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        info.connection = SettingsServiceConnection.asInterface(service);
        synchronized (info.listeners) {
            info.listeners.forEach(new ActionConsumer(3, this));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        info.connection = null;
    }
}
