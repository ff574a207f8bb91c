/*
 * Runs one navigation step chosen by the integer action code given at construction. The steps are
 * launching another app by package name, opening connectivity, sync or app-details settings,
 * handing off to the license flow, or opening the privacy policy page. The object also serves as
 * an observer whose only reaction to any change is to refresh the activity's navigation bar. Each
 * call to perform acts on the activity the object was built with.
 */
package app.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.lifecycle.Observer;

import app.dialogs.ActionTask;
import app.launcher.AppLauncher;
import app.util.ActivityUtils;
import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.SeldelinBaseApps;
import com.seldelin.shared.activity.BaseActivity;

import java.util.Locale;

public final class ActivityNavigationAction implements ActionTask, Observer {
    public final BaseActivity activity;
    public final int action;

    public ActivityNavigationAction(BaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void perform() {
        // Codes not listed here, such as 1, fall to the default branch, which launches the same
        // package as code 0.
        switch (action) {
            case 0:
                AppLauncher.launch("com.skype.raider", activity);
                break;
            case 4:
                // Codes 4 and 5 take the same path. On API 29 (Q) and later the connectivity panel
                // opens over the app; older releases get the full Wi-Fi settings screen instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
                } else {
                    activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
                } else {
                    activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            case 2:
                // On devices whose brand matches this string, ignoring case, the installed and
                // enabled state of the license package is logged as an error before acting.
                if ("danew".equalsIgnoreCase(Build.BRAND))
                    BaseApplication.logError("getDialog",
                            new Exception("i " + SeldelinBaseApps.LICENSE.isInstalled() + " e " + SeldelinBaseApps.LICENSE.isEnabled()));
                AppLauncher.launch(SeldelinBaseApps.LICENSE.getPackageName(), activity);
                // The calling activity is closed once the license package has been launched.
                activity.finish();
                break;
            case 3:
                if ("danew".equalsIgnoreCase(Build.BRAND))
                    BaseApplication.logError("getDialog",
                            new Exception("i " + SeldelinBaseApps.LICENSE.isInstalled() + " e " + SeldelinBaseApps.LICENSE.isEnabled()));
                ActivityUtils.handleLicense(BaseApplication.instance);
                activity.finish();
                break;
            case 6: {
                // The authorities extra limits the sync settings screen to accounts that offer the
                // listed content authority.
                String[] accountAuthorities = new String[]{"com.android.calendar"};
                final Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
                intent.putExtra(Settings.EXTRA_AUTHORITIES, accountAuthorities);
                activity.startActivity(intent);
                break;
            }
            case 7:
                activity.setPermissionDialog(null);
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                // The activity stays open only when the app is the home app; otherwise it is
                // finished right after the settings screen starts.
                if (!BaseApplication.instance.isHomeApp()) {
                    activity.finish();
                    break;
                }
                break;
            case 8:
                activity.setPermissionDialog(null);
                // Only the language part of the default locale is compared, so any French variant
                // such as fr-CA gets the French page and every other language gets the English
                // one.
                if (Locale.getDefault().getLanguage().equals(new Locale("fr").getLanguage()))
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/fr/politique-de-confidentialite/")));
                else
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/en/privacy-policy/")));
                if (!BaseApplication.instance.isHomeApp()) {
                    activity.finish();
                    break;
                }
                break;
            default:
                AppLauncher.launch("com.skype.raider", activity);
        }
    }

    @Override
    public void onChanged(final Object value) {
        // The delivered value is ignored; every change triggers a navigation bar refresh.
        activity.updateNavigationBar();
    }
}
