/*
 * Registers the stand-ins of the hosts the program talks to, as Android would present them: the
 * contacts provider, the Home app (installed, its settings with the stored Google account, its
 * settings service), the Licence app (installed, its launcher activity, its refusing licence service), the Applications
 * provider, the media store, and the Google account in Robolectric's AccountManager.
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
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

public final class Hosts {
	public static final String ACCOUNT = "someone@gmail.com";

	public static ContactsProvider contacts;
	public static HomeApp.SettingsService homeSettings;

	private Hosts() {
	}

	public static void install(Application app) {
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		Robolectric.setupContentProvider(ApplicationsProvider.class, ApplicationsProvider.AUTHORITY);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
		Robolectric.setupContentProvider(HomeApp.SettingsProvider.class, HomeApp.SETTINGS_AUTHORITY);
		installPackage(app, HomeApp.PACKAGE);
		installPackage(app, LicenseApp.PACKAGE);
		addLauncher(app, new ComponentName(LicenseApp.PACKAGE, LicenseApp.ACTIVITY_CLASS));
		HomeApp.settings.clear();
		HomeApp.settings.put("PREF_004", ACCOUNT);
		// One service for the process: the app keeps its binding to it from one test to the next.
		homeSettings = homeSettings == null ? new HomeApp.SettingsService(app) : homeSettings.restart(app);
		final ShadowApplication shadowApp = shadowOf(app);
		final ComponentName home = new ComponentName(HomeApp.PACKAGE, HomeApp.SERVICE_CLASS);
		final ComponentName license = new ComponentName(LicenseApp.PACKAGE, LicenseApp.SERVICE_CLASS);
		shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(home), home, homeSettings);
		shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(license), license, LicenseApp.service(app));
		app.registerReceiver(homeSettings.orientationReceiver, new IntentFilter("com.seldelin.intent.action.orientation"), Context.RECEIVER_EXPORTED);
		// The app bound the Home settings service in its onCreate, before it was registered here:
		// those bindings connect now, after the empty answer Robolectric queued for them.
		for (ServiceConnection connection : shadowApp.getBoundServiceConnections()) {
			new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(home, homeSettings));
		}
		shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
	}

	/** Adds a contact of the stored Google account, as its sync adapter would: returns its contact id. */
	public static long addContact(Application app, String givenName, String familyName, String email, String mobile) {
		final ContentResolver resolver = app.getContentResolver();
		final long rawId = addRawContact(resolver, ACCOUNT, "com.google");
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

	/** Adds a raw contact of another account (WhatsApp, Skype...) with one data row, joined to the contact as aggregation would. */
	public static long joinRawContact(Application app, long contactId, String accountName, String accountType, String mimeType,
			String... keysAndValues) {
		final ContentResolver resolver = app.getContentResolver();
		final long rawId = addRawContact(resolver, accountName, accountType);
		addData(resolver, rawId, mimeType, keysAndValues);
		final ContentValues join = new ContentValues();
		try (Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {"_id"}, "contact_id = ?",
				new String[] {String.valueOf(contactId)}, "_id")) {
			cursor.moveToFirst();
			join.put("raw_contact_id1", cursor.getLong(0));
		}
		join.put("raw_contact_id2", rawId);
		join.put("type", ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER);
		resolver.update(ContactsContract.AggregationExceptions.CONTENT_URI, join, null, null);
		return rawId;
	}

	private static long addRawContact(ContentResolver resolver, String accountName, String accountType) {
		final ContentValues raw = new ContentValues();
		raw.put("account_name", accountName);
		raw.put("account_type", accountType);
		return ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw));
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

	/** Gives an installed app its launcher activity (MAIN, LAUNCHER), as its manifest would. */
	public static void addLauncher(Application app, ComponentName activity) {
		final ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		packageManager.addActivityIfNotPresent(activity);
		final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(activity, filter);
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
