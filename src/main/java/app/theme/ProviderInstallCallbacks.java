package app.theme;

import com.google.android.gms.security.ProviderInstaller;

/**
 * Told when Play services has brought the security provider up to date, or why it could not.
 */
public interface ProviderInstallCallbacks extends ProviderInstaller.ProviderInstallListener {
}
