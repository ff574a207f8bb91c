/*
 * Stand-in for the Applications app's provider (content://com.seldelin.application/APPLICATIONS),
 * which these machines lack: one SQLite table with the columns of the Application model (what
 * Application.fromCursor reads), queried with the selection, args and sort order the selector sends.
 */
package hosts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ApplicationsProvider extends ContentProvider {
	public static final String AUTHORITY = "com.seldelin.application";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE APPLICATIONS (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE_ON_DEVICE_NO_ACCENT TEXT,"
				+ " TITLE_ON_DEVICE TEXT, DESCRIPTION TEXT, CATEGORY_KEY TEXT, PACKAGE_NAME TEXT NOT NULL, CLASS_NAME TEXT,"
				+ " IMAGE_URL TEXT, IS_GAME INTEGER NOT NULL DEFAULT 0, DETAILS_DATE INTEGER, IS_FAVORITE INTEGER NOT NULL DEFAULT 0,"
				+ " NOT_ON_PLAY_STORE INTEGER NOT NULL DEFAULT 0, CATEGORY_DESCRIPTION TEXT, UNIQUE (PACKAGE_NAME, CLASS_NAME))");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final Cursor cursor = db.query("APPLICATIONS", projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final long id = db.insertOrThrow("APPLICATIONS", null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final int count = db.update("APPLICATIONS", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final int count = db.delete("APPLICATIONS", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
