package app.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.settings.SettingsServiceConnection;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.SeldelinBaseApps;

/**
 * The yes action of the write-settings dialog (MultiHolder.writeTo): the Home app, whose settings
 * service changes the brightness, needs the permission to modify system settings, so its settings
 * screen is opened.
 */
public final class WriteSettingsListener implements ActionTask {
    public final int kind;
    public final SettingsServiceConnection service;

    public WriteSettingsListener(int kind, SettingsServiceConnection service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void perform() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + SeldelinBaseApps.HOME.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.instance.startActivity(intent);
    }
}
