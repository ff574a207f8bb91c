package service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.seldelin.shared.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import app.crashreport.SettingsServiceListener;
import app.service.AbstractServiceBinder;
import app.settings.SettingsServiceConnection;

/**
 * The binding to the Home app's settings service. connect() binds it (again); while bound,
 * connection holds the service's proxy, and every listener is told on each connection.
 */
public final class ServiceInfo {

    public static final String SERVICE_PACKAGE = "com.seldelin.home";
    public static final String SERVICE_CLASS = "com.seldelin.home.settings.SettingsService";

    public final List<SettingsServiceListener> listeners = new ArrayList<>();
    public final ComponentName component;
    public final AbstractServiceBinder binder = new AbstractServiceBinder(this);
    public volatile SettingsServiceConnection connection;

    public ServiceInfo(SettingsServiceListener listener, ComponentName component) {
        this.component = component;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public SettingsServiceConnection getSettings() {
        return connection;
    }

    public void connect() {
        try {
            BaseApplication.instance.bindService(new Intent().setComponent(component), binder, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // The Home app is missing or refuses the binding: there is no connection.
        }
    }
}
