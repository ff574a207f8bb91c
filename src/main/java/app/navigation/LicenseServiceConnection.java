package app.navigation;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import app.service.ServiceBinder;

import com.seldelin.shared.activity.BaseActivity;

/**
 * Connection to the licence service of the Licence app. While bound, ActivityTask 2 asks for the
 * licence by sending Message(what = 1) to {@link #messenger}; the answer comes back as the
 * broadcast that LicenseResultReceiver handles.
 */
public final class LicenseServiceConnection implements ServiceConnection {

    public Messenger messenger;
    public boolean bound;

    public void bind(BaseActivity activity) {
        ServiceBinder.bind(activity);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        messenger = service == null ? null : new Messenger(service);
        bound = messenger != null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        messenger = null;
        bound = false;
    }
}
