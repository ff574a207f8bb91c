package status;

import com.seldelin.shared.SeldelinBaseApps;

/**
 * Whether the Applications app can serve requests (installed and enabled).
 */
public final class ApplicationsStatus {

	public static boolean isAvailable() {
		return SeldelinBaseApps.APPLICATIONS.isEnabled();
	}
}
