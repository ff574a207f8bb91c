/*
 * Stand-in for the Home app (com.seldelin.home), which these machines lack: the settings it shares
 * with the other Seldelin apps (provider content://com.seldelin.home.settings/<key>, one row with a
 * `value` column: stored Google account name PREF_004, show-action-bar PREF_011, licence type PREF_016)
 * and its settings service com.seldelin.home.settings.SettingsService (interface
 * com.seldelin.home.settings.ISettingsService), which applies brightness through Settings.System (a
 * SecurityException while Home lacks WRITE_SETTINGS, as Android answers) and keeps the orientation that
 * the quick settings panel broadcasts.
 */
package hosts;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public final class HomeApp {
	public static final String PACKAGE = "com.seldelin.home";
	public static final String SETTINGS_AUTHORITY = "com.seldelin.home.settings";
	public static final String SERVICE_CLASS = "com.seldelin.home.settings.SettingsService";

	/** The Home app's shared settings, by preference name. */
	public static final Map<String, String> settings = new HashMap<>();

	private HomeApp() {
	}

	/** The settings provider: query only, one row per known key. */
	public static class SettingsProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			final MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
			final String key = uri.getLastPathSegment();
			if (settings.containsKey(key)) {
				cursor.addRow(new Object[] {settings.get(key)});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException("The Home app's settings are read-only here");
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException("The Home app's settings are read-only here");
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException("The Home app's settings are read-only here");
		}
	}

	/** The settings service's binder, answering the transactions that the settings proxy sends. */
	public static class SettingsService extends Binder {
		public static final String DESCRIPTOR = "com.seldelin.home.settings.ISettingsService";

		private Context context;
		/** Whether the panel can show in the calling app, whether Home may draw overlays and write system settings. */
		public boolean showLocally, drawOverlays, writeSettings;
		public int orientation, remotePanelsShown;

		public SettingsService(Context context) {
			restart(context);
		}

		/** The Home app applies the orientation that the quick settings panel broadcasts. */
		public final BroadcastReceiver orientationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				orientation = intent.getIntExtra("com.seldelin.intent.extra.orientation", orientation);
			}
		};

		/** The service as the Home app starts it for a new run of the app. */
		public SettingsService restart(Context context) {
			this.context = context;
			showLocally = drawOverlays = writeSettings = true;
			orientation = 10;
			remotePanelsShown = 0;
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
			data.enforceInterface(DESCRIPTOR);
			reply.writeNoException();
			switch (code) {
				case 101: reply.writeInt(showLocally ? 1 : 0); return true;
				case 102: remotePanelsShown++; return true;
				case 103: {
					final Bundle bundle = new Bundle();
					for (Map.Entry<String, String> setting : settings.entrySet()) {
						bundle.putString(setting.getKey(), setting.getValue());
					}
					reply.writeBundle(bundle);
					return true;
				}
				case 104: reply.writeInt(drawOverlays ? 1 : 0); return true;
				case 201:
					reply.writeInt(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
					return true;
				case 202:
					if (!writeSettings) {
						reply.setDataPosition(0);
						reply.writeException(new SecurityException(PACKAGE + " was not granted android.permission.WRITE_SETTINGS"));
						return true;
					}
					Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, data.readInt());
					return true;
				case 203: reply.writeInt(255); return true;
				case 204: reply.writeInt(orientation); return true;
				default: return false;
			}
		}
	}
}
