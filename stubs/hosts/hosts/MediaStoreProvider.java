/*
 * Stand-in for Android's media store (content://media/...), which Robolectric lacks: one SQLite
 * table of the items inserted into any collection (images, audio, video, files) with their display
 * name, MIME type and pending flag, and one file per item that openFile reads and writes.
 */
package hosts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Keeps each inserted media item as a row of one in-memory SQLite table, keyed by its collection
 * path or trailing numeric id, with its bytes in a file in the cache directory named by that id;
 * unlike Android's media store, nothing outlives the provider.
 */
public class MediaStoreProvider extends ContentProvider {
	public static final String AUTHORITY = "media";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, collection TEXT NOT NULL, _display_name TEXT,"
				+ " mime_type TEXT, is_pending INTEGER NOT NULL DEFAULT 0, _data TEXT)");
		return true;
	}

	/** The item's id when the URI names one item (its last segment), else -1. */
	private static long itemId(Uri uri) {
		final String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
	}

	/** The collection's path: the URI path without the item id. */
	private static String collection(Uri uri) {
		final String path = uri.getPath();
		return itemId(uri) == -1 ? path : path.substring(0, path.lastIndexOf('/'));
	}

	/** Restricts the selection to the URI's item, or to its collection. */
	private static String where(Uri uri, String selection) {
		final String own = itemId(uri) == -1 ? "collection = ?" : "_id = ?";
		return selection == null ? own : own + " AND (" + selection + ")";
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		final String own = itemId(uri) == -1 ? collection(uri) : String.valueOf(itemId(uri));
		final String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
		args[0] = own;
		if (selectionArgs != null) {
			System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Rows with is_pending set are returned like any other, whereas Android's media store
		// leaves pending items out of queries unless asked to include them.
		return db.query("files", projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		try (Cursor cursor = query(uri, new String[] {"mime_type"}, null, null, null)) {
			return itemId(uri) != -1 && cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final ContentValues row = new ContentValues(values);
		row.put("collection", collection(uri));
		final Uri item = ContentUris.withAppendedId(uri, db.insertOrThrow("files", null, row));
		getContext().getContentResolver().notifyChange(item, null);
		return item;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final int count = db.update("files", values, where(uri, selection), whereArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try (Cursor cursor = query(uri, new String[] {"_id"}, selection, selectionArgs, null)) {
			while (cursor.moveToNext()) {
				file(cursor.getLong(0)).delete();
			}
		}
		final int count = db.delete("files", where(uri, selection), whereArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try (Cursor cursor = query(uri, new String[] {"_id"}, null, null, null)) {
			if (itemId(uri) == -1 || !cursor.moveToFirst()) {
				throw new FileNotFoundException("No media item " + uri);
			}
		}
		final File file = file(itemId(uri));
		file.getParentFile().mkdirs();
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	private File file(long id) {
		return new File(new File(getContext().getCacheDir(), "media"), String.valueOf(id));
	}
}
