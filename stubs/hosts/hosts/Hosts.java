/*
 * Registers the stand-ins of the hosts the program talks to, as Android would present them: the
 * contacts provider, the Home app (installed, its settings with the stored Google account, its
 * settings service), the Licence app (installed, its refusing licence service), the Applications
 * provider, and the Google account in Robolectric's AccountManager.
 */
package hosts;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

public final class Hosts {
	public static final String ACCOUNT = "someone@gmail.com";

	public static ContactsProvider contacts;
	public static HomeApp.SettingsService homeSettings;

	private Hosts() {
	}

	public static void install(Application app) {
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		Robolectric.setupContentProvider(ApplicationsProvider.class, ApplicationsProvider.AUTHORITY);
		Robolectric.setupContentProvider(HomeApp.SettingsProvider.class, HomeApp.SETTINGS_AUTHORITY);
		installPackage(app, HomeApp.PACKAGE);
		installPackage(app, LicenseApp.PACKAGE);
		HomeApp.settings.clear();
		HomeApp.settings.put("PREF_004", ACCOUNT);
		homeSettings = new HomeApp.SettingsService(app);
		final ShadowApplication shadowApp = shadowOf(app);
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(HomeApp.PACKAGE, HomeApp.SERVICE_CLASS), homeSettings);
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(LicenseApp.PACKAGE, LicenseApp.SERVICE_CLASS), LicenseApp.service(app));
		shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
	}

	/** Adds a contact of the stored Google account, as its sync adapter would: returns its contact id. */
	public static long addContact(Application app, String givenName, String familyName, String email, String mobile) {
		final ContentResolver resolver = app.getContentResolver();
		final ContentValues raw = new ContentValues();
		raw.put("account_name", ACCOUNT);
		raw.put("account_type", "com.google");
		final long rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw));
		addData(resolver, rawId, "vnd.android.cursor.item/name", "data2", givenName, "data3", familyName);
		if (email != null) {
			addData(resolver, rawId, "vnd.android.cursor.item/email_v2", "data1", email, "data2", "1");
		}
		if (mobile != null) {
			addData(resolver, rawId, "vnd.android.cursor.item/phone_v2", "data1", mobile, "data2", "2");
		}
		try (Cursor cursor = resolver.query(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId),
				new String[] {"contact_id"}, null, null, null)) {
			cursor.moveToFirst();
			return cursor.getLong(0);
		}
	}

	private static void addData(ContentResolver resolver, long rawId, String mimeType, String... keysAndValues) {
		final ContentValues values = new ContentValues();
		values.put("raw_contact_id", rawId);
		values.put("mimetype", mimeType);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	public static void installPackage(Application app, String packageName) {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.enabled = true;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
