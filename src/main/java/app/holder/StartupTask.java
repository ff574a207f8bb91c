/*
 * Runs one of several startup jobs, chosen by kind. Kind 0 loads the EmojiHolder instance inside a
 * trace section, but only when an instance exists. Kind 1 tells the held client that the
 * connection failed with SIGN_IN_REQUIRED, so it relies on the client given to the second
 * constructor. Kind 2 looks up this package's backup agent name. Any other kind sends a stored
 * crash report and clears it.
 */
package app.holder;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Trace;

import appcore.AppUtils;
import app.launcher.AppLauncher;
import app.report.ReportSender;
import app.service.ConnectionClient;
import app.text.StringUtils;

import com.seldelin.shared.BaseApplication;
import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;

public final class StartupTask implements Runnable {
    public final int kind;
    public final ConnectionClient client;

    public StartupTask(int kind) {
        this.kind = kind;
        this.client = null;
    }

    /**
     * The client is kept; it is told of the failed connection when the task runs.
     */
    public StartupTask(ConnectionClient client) {
        this.kind = 1;
        this.client = Objects.requireNonNull(client);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                try {
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // The static instance is checked first so load runs only once the holder
                    // exists; endSection in finally keeps trace sections balanced even if load
                    // throws.
                    if (EmojiHolder.instance != null) {
                        EmojiHolder.getInstance().load();
                    }

                    return;
                } finally {
                    Trace.endSection();
                }

            }
            case 1: {
                ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
                client.onConnectionFailed(result);
                break;
            }
            case 2: {
                // Looks up this package's info and checks whether its backup agent name contains
                // "ic".
                String sname = BaseApplication.instance.getPackageName();
                PackageInfo packageInfo = AppLauncher.getPackageInfo(sname);
                String backupAgentName = packageInfo.applicationInfo.backupAgentName;
                boolean hasMarker = backupAgentName.contains("ic");
                break;
            }
            default: {
                try {
                    SharedPreferences prefs = AppUtils.getPreferences();
                    String lastErrorEntryStr = prefs.getString("PREF_P_007", null);
                    // A null stored trace means no crash was recorded, so nothing is sent; the two
                    // checks below put marker texts in place of empty and blank traces so a report
                    // still goes out.
                    if (lastErrorEntryStr != null) {
                        if (StringUtils.isNullOrEmpty(lastErrorEntryStr)) {
                            lastErrorEntryStr = "PREF_LAST_ERROR_STACKTRACE was empty.. what the heck!";
                        }
                        if (StringUtils.isBlank(lastErrorEntryStr)) {
                            lastErrorEntryStr = "PREF_LAST_ERROR_STACKTRACE was empty (after trim) .. what the heck!";
                        }

                        String debugInfo = prefs.getString("PREF_P_005", null);    // can be null
                        String dumpPackageName = prefs.getString("PREF_P_004", null);
                        String dumpVersCode = prefs.getString("PREF_P_006", null);

                        // clean first
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("PREF_P_007", null);
                        editor.putString("PREF_P_004", null);
                        editor.putString("PREF_P_005", null);
                        editor.putString("PREF_P_006", null);
                        // The entries are cleared and committed synchronously before sending, so a
                        // crash while sending cannot cause the same report to be sent again on the
                        // next run.
                        editor.commit();

                        // send it
                        ReportSender.sendCrashReport(lastErrorEntryStr, debugInfo, dumpVersCode, BaseApplication.instance.getPackageName(), dumpPackageName, false);
                        System.out.println("Report: sendLastExceptionIfAny.run: Last Crash report sent: " + dumpVersCode);
                    }
                } catch (Exception e) {
                }
                // Any exception while reading, clearing or sending is caught here, so the task
                // returns normally.
                break;
            }
        }
    }
}
