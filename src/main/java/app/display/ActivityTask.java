/*
 * Runs one of several jobs against a BaseActivity, picked by an integer id, when posted as a
 * Runnable. The id given at construction selects the branch in run(): screen orientation, network
 * and licence dialogs, permission requests, an account sync check, a silent restart, service
 * binding, the wifi status icon and the soft keyboard. Branches read and change the activity's
 * dialogs, its serviceConnection and wifiButton, and application-wide flags on
 * BaseApplication.instance. One branch re-posts another task, and any id without its own case
 * falls back to a refresh.
 */
package app.display;

import android.Manifest;
import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.SeldelinBaseApps;
import com.seldelin.shared.activity.BaseActivity;

import com.facebook.imagepipeline.nativecode.SharedHelpers;

import app.config.AppConstants;

import app.contacts.ActivityNavigationAction;

import app.crashreport.BackgroundTasks;
import app.crashreport.Drawables;
import app.crashreport.Strings;

import app.launcher.AppLauncher;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.ActivityUtils;
import app.util.AppPermissions;
import app.navigation.LicenseServiceConnection;

import java.util.ArrayList;
import java.util.List;

public final class ActivityTask implements Runnable {
    /**
     * Selects the branch taken in run(); ids 0 to 19 have their own cases and every other value
     * reaches the default refresh.
     */
    public final int taskId;
    /**
     * Every branch dereferences this activity without a null check, so it must be set.
     */
    public final BaseActivity activity;

    // Always runs task 0 (orientation update)
    public ActivityTask(BaseActivity activity, int taskId) {
        this.taskId = 0;
        this.activity = activity;
    }

    // Constructor with 3 parameters
    public ActivityTask(BaseActivity activity, int taskId, byte priority) {
        // This constructor keeps the given id, so it is the one to use for any task other than 0.
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each case ends in its own return, so no branch falls through into the next one.
        switch (this.taskId) {
            
            case 0:
                if (activity.isActivityOk()) {
                    // Portrait mode locks the activity to portrait, while landscape requests
                    // FULL_SENSOR, which lets the sensor rotate the screen to any of the four
                    // orientations rather than fixing landscape.
                    int orientationMode = DisplayHelper.getOrientationMode();
                    if (orientationMode == Configuration.ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (orientationMode == Configuration.ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    } else {
                        // Any other mode (undefined) hands the choice to DisplayHelper, with 250
                        // as its second argument.
                        DisplayHelper.lockOrientation(activity, 250);
                    }
                }
                return;
            
            case 1:
                // The dialog is shown only if it is not already visible, so repeated posts of task
                // 1 do not call show again on an open dialog.
                if (!activity.getNetworkErrorDialog().isShowing()) {
                    activity.getNetworkErrorDialog().show();
                }
                return;
            
            case 2:
                try {
                    // Blocks whichever thread runs this task for two seconds before the service is
                    // contacted; an interrupt only shortens the wait.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    // the delay is best effort
                }
                LicenseServiceConnection serviceConnectionInstance = activity.serviceConnection;
                if (serviceConnectionInstance.bound) {
                    // A message with what 1 and both args 0 goes to the bound service; a
                    // successful send ends the task here.
                    Message msg = Message.obtain(null, 1, 0, 0);
                    try {
                        serviceConnectionInstance.messenger.send(msg);
                        return;
                    } catch (DeadObjectException e) {
                        // A dead remote means the binding is stale, so it is marked unbound and
                        // bound again; control then leaves the if, and the background task below
                        // is started as well.
                        serviceConnectionInstance.bound = false;
                        serviceConnectionInstance.bind(activity);
                    } catch (RemoteException e2) {
                        e2.getLocalizedMessage();
                    }
                }
                // Reached when the service was not bound or when the send threw.
                BackgroundTasks.execute("pool-3-thread-3", activity.backgroundTask, false);
                return;
            
            case 3:
                try {
                    List<String> missingPermissions = new ArrayList<>();
                    // Permissions are checked only when secondaryFlag is set; otherwise the list
                    // stays empty and only the debugFlag path below can run.
                    if (BaseApplication.instance.secondaryFlag) {
                        List<String> allPermissions = AppPermissions.getRequestedPermissions();
                        for (String permission : allPermissions) {
                            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                                // Skip for primary application package
                                if (!permission.startsWith("com.seldelin")) {
                                    // FOREGROUND_SERVICE is never requested here, and neither is
                                    // any permission whose name starts with com.seldelin.
                                    if (!Manifest.permission.FOREGROUND_SERVICE.equals(permission)) {
                                        // Skip storage permissions for Android SDK 31 and above
                                        if (Build.VERSION.SDK_INT < 31) {
                                            // Below API 31 every other denied permission is
                                            // requested; from 31 on, the two external-storage
                                            // permissions are left out. Example: a denied
                                            // READ_EXTERNAL_STORAGE is requested on API 30 but not
                                            // on API 31.
                                            missingPermissions.add(permission);
                                        } else {
                                            if (!Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                                                if (!Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                                    missingPermissions.add(permission);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!missingPermissions.isEmpty()) {
                        // Request code 123 identifies this batch in the activity's permission
                        // result callback.
                        ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]), 123);
                    } else if (BaseApplication.instance.debugFlag) {
                        // The account check runs only when no permission is left to request.
                        activity.doCheckAccountIsSelected();
                    }
                } catch (Exception e) {
                    BaseApplication.logError("BaseActivity.isSelected", e);
                }
                return;
            
            case 4:
                Account calendarAccount = SharedHelpers.getCurrentAccount(true, false);
                if (calendarAccount != null) {
                    // getIsSyncable gives a positive value for a syncable account, 0 for not
                    // syncable and a negative value for unknown. The dialog appears if either the
                    // contacts or the calendar authority is not positive. Example: contacts 1 and
                    // calendar -1 still shows it.
                    if (!(ContentResolver.getIsSyncable(calendarAccount, ContactsContract.AUTHORITY) > 0) || !(ContentResolver.getIsSyncable(calendarAccount, CalendarContract.AUTHORITY) > 0)) {
                        SharedHelpers.showYesNoDialog(activity, activity.getString(Strings.shared_calendar_account_not_syncable, SharedHelpers.getCurrentAccountName()), new ActivityNavigationAction(activity, 6));
                    }
                }
                return;
            
            case 5:
                // Restart the activity without transition animations
                Intent intent = activity.getIntent();
                // The intent that started the activity is reused, so the restarted instance gets
                // the same action and extras.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Zero animations are set around both finish() and startActivity(), so neither the
                // closing nor the reopening of the activity is animated.
                activity.overridePendingTransition(0, 0);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                return;
            
            case 6:
                // Rebinds at once, with none of the delay or message handling of task 2.
                activity.serviceConnection.bind(activity);
                return;
            
            case 7:
                if (BaseApplication.instance.primaryFlag) {
                    SeldelinBaseApps homeApp = SeldelinBaseApps.HOME;
                    // If the home app's package is not installed, its package name is handed to
                    // AppLauncher.launch and this activity finishes; if it is installed, nothing
                    // happens.
                    if (!AppLauncher.isInstalled(homeApp.getPackageName())) {
                        AppLauncher.launch(homeApp.getPackageName(), activity);
                        activity.finish();
                    }
                }
                return;
            
            case 8:
                // Update the wifi status icon
                if (ActivityUtils.shouldShowWifiStatus(activity) && activity.wifiButton != null) {
                    Boolean wifiEnabled;
                    // wifiEnabled has three states: null without ACCESS_WIFI_STATE, otherwise the
                    // WifiManager answer.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                        wifiEnabled = ((WifiManager) BaseApplication.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                                .isWifiEnabled();
                    } else {
                        wifiEnabled = null;
                    }
                    if (wifiEnabled == null) {
                        // Lacking the permission shows the same not-connected icon as wifi that is
                        // enabled but not connected.
                        activity.wifiButton.setImageResource(Drawables.ic_wifi_not_connected_white_24dp);
                    } else if (Boolean.FALSE.equals(wifiEnabled)) {
                        activity.wifiButton.setImageResource(Drawables.ic_wifi_off_white_24dp);
                    } else if (Boolean.TRUE.equals(wifiEnabled)) {
                        Boolean wifiConnected = null;
                        // Without ACCESS_NETWORK_STATE, wifiConnected stays null and neither
                        // branch below runs, so the icon is left as it was.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                            NetworkInfo networkInfo = ((ConnectivityManager) BaseApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE))
                                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            wifiConnected = networkInfo != null && networkInfo.isConnected();
                        }
                        if (Boolean.TRUE.equals(wifiConnected)) {
                            // Levels 0 to 3 each pick their own icon; any other value, such as 4,
                            // 7 or -1, falls to default and shows the four-of-four icon.
                            switch (BaseActivity.wifiSignalLevel) {
                                case 0:
                                    activity.wifiButton.setImageResource(Drawables.ic_wifi_0_4_white_24dp);
                                    break;
                                case 1:
                                    activity.wifiButton.setImageResource(Drawables.ic_wifi_1_4_white_24dp);
                                    break;
                                case 2:
                                    activity.wifiButton.setImageResource(Drawables.ic_wifi_2_4_white_24dp);
                                    break;
                                case 3:
                                    activity.wifiButton.setImageResource(Drawables.ic_wifi_3_4_white_24dp);
                                    break;
                                default:
                                    activity.wifiButton.setImageResource(Drawables.ic_wifi_4_4_white_24dp);
                                    break;
                            }
                        } else if (Boolean.FALSE.equals(wifiConnected)) {
                            activity.wifiButton.setImageResource(Drawables.ic_wifi_not_connected_white_24dp);
                        }
                    }
                }
                return;
            
            case 9:
                // Same direct rebind as task 6.
                activity.serviceConnection.bind(activity);
                return;
            
            case 10:
                // Showing the keyboard needs a focused view to attach to; with none, nothing
                // happens.
                View focusView = activity.getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(focusView, 0);
                    }
                }
                return;
            
            case 11:
                View container = activity.getFragmentContainer();
                if (container != null) {
                    InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm2 != null) {
                        // The fragment container only supplies the window token; with no
                        // container, the keyboard is left as it is.
                        imm2.hideSoftInputFromWindow(container.getWindowToken(), 0);
                    }
                }
                return;
            
            case 12:
                // The trial-over dialog is shown only when the activity is not licensed and the
                // dialog is not already up; cases 14 and 17 do the same.
                if (!ActivityUtils.isLicensed(activity)) {
                    if (!activity.getTrialOverDialog().isShowing()) {
                        activity.getTrialOverDialog().show();
                    }
                }
                return;
            
            case 13:
                try {
                    // The trial check runs here and the dialog work is posted as task 14. The
                    // three-argument constructor is used because the two-argument one stores id 0,
                    // which would run the orientation task instead.
                    if (AppConstants.isTrialOver()) {
                        BackgroundTasks.post(new ActivityTask(activity, 14, (byte) 0));
                    }
                } catch (Exception e4) {
                    // a failed check shows no dialog
                }
                return;
            
            case 14:
                if (!ActivityUtils.isLicensed(activity)) {
                    if (!activity.getTrialOverDialog().isShowing()) {
                        activity.getTrialOverDialog().show();
                    }
                }
                return;
            
            case 15:
                // The dialog is dismissed only if it is showing; cases 16 and 19 do the same.
                if (activity.getTrialOverDialog().isShowing()) {
                    activity.getTrialOverDialog().dismiss();
                }
                return;
            
            case 16:
                if (activity.getTrialOverDialog().isShowing()) {
                    activity.getTrialOverDialog().dismiss();
                }
                return;
            
            case 17:
                if (!ActivityUtils.isLicensed(activity)) {
                    if (!activity.getTrialOverDialog().isShowing()) {
                        activity.getTrialOverDialog().show();
                    }
                }
                return;
            
            case 18:
                // An error answer of the Licence app: the bad-licence dialog.
                if (!ActivityUtils.isLicensed(activity)) {
                    activity.showBadLicenseDialog();
                }
                return;
            
            case 19:
                if (activity.getTrialOverDialog().isShowing()) {
                    activity.getTrialOverDialog().dismiss();
                }
                return;

            default:
                // Any id outside 0 to 19, for example 20 or -1, refreshes the activity.
                ActivityUtils.refresh(activity);
                return;
        }
    }
}
