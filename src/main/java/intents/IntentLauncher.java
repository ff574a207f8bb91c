package intents;

import android.content.Intent;
import android.net.Uri;

import com.seldelin.shared.BaseApplication;

/**
 * Opens the system's uninstall request for an application (delete mode of the applications
 * selector). ActivityNotFoundException reaches the caller.
 */
public final class IntentLauncher {

	public static void open(String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.instance.startActivity(intent);
	}
}
