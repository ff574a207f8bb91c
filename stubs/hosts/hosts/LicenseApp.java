/*
 * Stand-in for the Licence app (com.seldelin.license), which these machines lack: its licence
 * service (com.seldelin.license.LicenseService) answers every licence request (Message what = 1) with
 * the result broadcast com.seldelin.intent.action.license.check.result, result 1 and policy 1
 * (NOT_LICENSED). It always refuses: no key, setting or date makes it say yes. Its launcher activity
 * (com.seldelin.license.LicenseActivity) is where the trial-over dialog's buy button leads.
 */
package hosts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

public final class LicenseApp {
	public static final String PACKAGE = "com.seldelin.license";
	public static final String SERVICE_CLASS = "com.seldelin.license.LicenseService";
	public static final String ACTIVITY_CLASS = "com.seldelin.license.LicenseActivity";

	private LicenseApp() {
	}

	/** The binder of the licence service, as the app binds it. */
	public static IBinder service(Context context) {
		return new Messenger(new Handler(Looper.getMainLooper(), message -> {
			if (message.what == 1) {
				context.sendBroadcast(new Intent("com.seldelin.intent.action.license.check.result")
						.putExtra("com.seldelin.intent.extra.license.check.result", 1)
						.putExtra("com.seldelin.intent.extra.license.check.result.code", 1));
			}
			return true;
		})).getBinder();
	}
}
