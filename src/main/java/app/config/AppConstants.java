package app.config;

import license.LicenseState;

/**
 * Trial of the app: no trial time is granted outside the Licence app, so the trial is over
 * unless the Licence app has answered that the app is licensed.
 */
public final class AppConstants {

    private AppConstants() {
    }

    public static boolean isTrialOver() {
        return !LicenseState.licensed;
    }
}
