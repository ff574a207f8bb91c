/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric lacks:
 * a small working provider over SQLite with the contacts, raw_contacts and data tables, the data view
 * that joins them, real selection and selection args, insert/update/delete, applyBatch with back
 * references (ContentProvider's own), starred, photos (data15 thumbnails and
 * raw_contacts/<id>/display_photo files), and change notification on RawContacts.CONTENT_URI.
 * One contact per raw contact, except where an aggregation exception (KEEP_TOGETHER) joins two.
 */
package hosts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class ContactsProvider extends ContentProvider {
	public static final String AUTHORITY = "com.android.contacts";

	private static final String NAME = "vnd.android.cursor.item/name";
	private static final String PHOTO = "vnd.android.cursor.item/photo";

	private static final int DATA = 1, DATA_ID = 2, RAW = 3, RAW_ID = 4, RAW_PHOTO = 5, CONTACTS = 6,
			CONTACT_ID = 7, CONTACT_PHOTO = 8, CONTACT_DISPLAY_PHOTO = 9, AGGREGATION_EXCEPTIONS = 10;

	/** The display name of a structured name row, built from prefix, given, middle, family and suffix. */
	private static final String JOINED_NAME = "NULLIF(trim(ifnull(data4 || ' ', '') || ifnull(data2 || ' ', '') || ifnull(data5 || ' ', '')"
			+ " || ifnull(data3 || ' ', '') || ifnull(data6, '')), '')";

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(AUTHORITY, "data", DATA);
		MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
		MATCHER.addURI(AUTHORITY, "raw_contacts", RAW);
		MATCHER.addURI(AUTHORITY, "raw_contacts/#", RAW_ID);
		MATCHER.addURI(AUTHORITY, "raw_contacts/#/display_photo", RAW_PHOTO);
		MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(AUTHORITY, "contacts/#", CONTACT_ID);
		MATCHER.addURI(AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
		MATCHER.addURI(AUTHORITY, "contacts/#/display_photo", CONTACT_DISPLAY_PHOTO);
		MATCHER.addURI(AUTHORITY, "aggregation_exceptions", AGGREGATION_EXCEPTIONS);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, starred INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_name TEXT, account_type TEXT, starred INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
		final StringBuilder columns = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			columns.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
		}
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
				+ " mimetype TEXT, is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0" + columns + ")");
		// The display name of a contact is the name of its first raw contact that has one.
		final String displayName = "(SELECT n.data1 FROM data n JOIN raw_contacts nr ON n.raw_contact_id = nr._id"
				+ " WHERE nr.contact_id = c._id AND n.mimetype = '" + NAME + "' ORDER BY nr._id, n._id LIMIT 1)";
		final String photoId = "(SELECT p._id FROM data p JOIN raw_contacts pr ON p.raw_contact_id = pr._id"
				+ " WHERE pr.contact_id = c._id AND p.mimetype = '" + PHOTO + "' AND p.data15 IS NOT NULL LIMIT 1)";
		// Here lookup is just the contact id as text, whereas the real provider gives opaque
		// lookup keys, and display_name_alt repeats display_name instead of giving the
		// family-name-first form.
		final String contactColumns = "c._id AS contact_id, " + displayName + " AS display_name, " + displayName
				+ " AS display_name_alt, c.starred AS starred, CAST(c._id AS TEXT) AS lookup, " + photoId + " AS photo_id,"
				+ " CASE WHEN " + photoId + " IS NULL THEN NULL ELSE 'content://" + AUTHORITY + "/contacts/' || c._id || '/display_photo' END AS photo_uri,"
				+ " CASE WHEN " + photoId + " IS NULL THEN NULL ELSE 'content://" + AUTHORITY + "/contacts/' || c._id || '/photo' END AS photo_thumb_uri";
		db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id, " + contactColumns + " FROM contacts c");
		db.execSQL("CREATE VIEW view_raw_contacts AS SELECT r._id AS _id, r.account_name, r.account_type, r.deleted, "
				+ contactColumns + " FROM raw_contacts r JOIN contacts c ON r.contact_id = c._id");
		db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.account_name, r.account_type, " + contactColumns
				+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON r.contact_id = c._id");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Like the real provider, reading needs READ_CONTACTS.
		getContext().enforceCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS, "Permission Denial: reading contacts");
		final int match = MATCHER.match(uri);
		final String view;
		switch (match) {
			case DATA: case DATA_ID: view = "view_data"; break;
			case RAW: case RAW_ID: view = "view_raw_contacts"; break;
			case CONTACTS: case CONTACT_ID: view = "view_contacts"; break;
			case CONTACT_PHOTO:
				// The thumbnail of the contact, as ContactsContract.Contacts.Photo's directory gives it.
				return db.rawQuery("SELECT data15 FROM view_data WHERE contact_id = ? AND mimetype = ? AND data15 IS NOT NULL LIMIT 1",
						new String[] {uri.getPathSegments().get(1), PHOTO});
			default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
		final Cursor cursor = db.query(view, projection, withId(match, uri, selection), selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI in this stub, while the real provider returns the MIME type of
		// its contacts, raw contacts and data URIs.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Unlike the real provider, which needs WRITE_CONTACTS for writes, insert, update and
		// delete here check no permission.
		final ContentValues row = new ContentValues(values);
		final long id;
		switch (MATCHER.match(uri)) {
			case RAW: {
				final ContentValues contact = new ContentValues();
				contact.put("starred", row.getAsInteger("starred") == null ? 0 : row.getAsInteger("starred"));
				row.put("contact_id", db.insertOrThrow("contacts", null, contact));
				id = db.insertOrThrow("raw_contacts", null, row);
				break;
			}
			case DATA:
				id = db.insertOrThrow("data", null, row);
				if (row.getAsString("data1") == null) {
					db.execSQL("UPDATE data SET data1 = " + JOINED_NAME + " WHERE mimetype = ? AND _id = ?", new Object[] {NAME, id});
				}
				break;
			case AGGREGATION_EXCEPTIONS:
				update(uri, values, null, null);
				return uri;
			default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
		changed(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final int match = MATCHER.match(uri);
		final String ids;
		switch (match) {
			case DATA: case DATA_ID:
				ids = ids("view_data", match, uri, selection, selectionArgs);
				db.update("data", values, "_id IN " + ids, null);
				if (!values.containsKey("data1")) {
					// Changed name parts give the name row a new display name, as the real provider does.
					db.execSQL("UPDATE data SET data1 = " + JOINED_NAME + " WHERE mimetype = ? AND _id IN " + ids, new Object[] {NAME});
				}
				break;
			case RAW: case RAW_ID:
				ids = ids("view_raw_contacts", match, uri, selection, selectionArgs);
				db.update("raw_contacts", values, "_id IN " + ids, null);
				break;
			case CONTACTS: case CONTACT_ID:
				ids = ids("view_contacts", match, uri, selection, selectionArgs);
				db.update("contacts", values, "_id IN " + ids, null);
				if (values.containsKey("starred")) {
					db.execSQL("UPDATE raw_contacts SET starred = (SELECT starred FROM contacts WHERE _id = contact_id)");
				}
				break;
			case AGGREGATION_EXCEPTIONS:
				// TYPE_KEEP_TOGETHER (1) moves the second raw contact into the first one's contact.
				if (Integer.valueOf(1).equals(values.getAsInteger("type"))) {
					db.execSQL("UPDATE raw_contacts SET contact_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?) WHERE _id = ?",
							new Object[] {values.getAsLong("raw_contact_id1"), values.getAsLong("raw_contact_id2")});
					dropEmptyContacts();
				}
				changed(uri);
				return 1;
			default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return changed(uri, ids);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final int match = MATCHER.match(uri);
		final String ids;
		switch (match) {
			case DATA: case DATA_ID:
				ids = ids("view_data", match, uri, selection, selectionArgs);
				db.delete("data", "_id IN " + ids, null);
				break;
			case RAW: case RAW_ID:
				// Rows and their data go at once here, whereas the real provider, called without
				// the sync-adapter flag, only marks raw contacts deleted and keeps them for sync.
				ids = ids("view_raw_contacts", match, uri, selection, selectionArgs);
				db.delete("data", "raw_contact_id IN " + ids, null);
				db.delete("raw_contacts", "_id IN " + ids, null);
				dropEmptyContacts();
				break;
			case CONTACTS: case CONTACT_ID:
				ids = ids("view_contacts", match, uri, selection, selectionArgs);
				db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id IN " + ids + ")", null);
				db.delete("raw_contacts", "contact_id IN " + ids, null);
				db.delete("contacts", "_id IN " + ids, null);
				break;
			default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return changed(uri, ids);
	}

	/** Display photos: raw_contacts/<id>/display_photo is written, contacts/<id>/display_photo read. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		switch (MATCHER.match(uri)) {
			case RAW_PHOTO: {
				final long rawContactId = Long.parseLong(uri.getPathSegments().get(1));
				final File file = photoFile(rawContactId);
				if (mode.contains("w")) {
					// The photo is stored once the writer closes the file: its bytes become the thumbnail too.
					try {
						return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode), new android.os.Handler(android.os.Looper.getMainLooper()),
								e -> storePhoto(rawContactId, file));
					} catch (IOException e) {
						throw new FileNotFoundException(e.getMessage());
					}
				}
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			}
			case CONTACT_DISPLAY_PHOTO: {
				try (Cursor cursor = db.rawQuery("SELECT _id FROM raw_contacts WHERE contact_id = ? ORDER BY _id", new String[] {uri.getPathSegments().get(1)})) {
					while (cursor.moveToNext()) {
						final File file = photoFile(cursor.getLong(0));
						if (file.length() > 0) {
							return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
						}
					}
				}
				throw new FileNotFoundException("No photo for " + uri);
			}
			default: throw new FileNotFoundException("No file for " + uri);
		}
	}

	private File photoFile(long rawContactId) {
		final File dir = new File(getContext().getCacheDir(), "contacts-photos");
		dir.mkdirs();
		return new File(dir, rawContactId + ".png");
	}

	private void storePhoto(long rawContactId, File file) {
		final byte[] bytes;
		try {
			bytes = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return;
		}
		final ContentValues row = new ContentValues();
		// The full written bytes become data15 unchanged, whereas the real provider scales the
		// display photo down to a small thumbnail.
		row.put("data15", bytes);
		if (db.update("data", row, "raw_contact_id = ? AND mimetype = ?", new String[] {String.valueOf(rawContactId), PHOTO}) == 0) {
			row.put("raw_contact_id", rawContactId);
			row.put("mimetype", PHOTO);
			db.insert("data", null, row);
		}
		changed(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId));
	}

	private void dropEmptyContacts() {
		db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts)");
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		getContext().getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
	}

	private static String withId(int match, Uri uri, String selection) {
		if (match != DATA_ID && match != RAW_ID && match != CONTACT_ID) {
			return selection;
		}
		final String id = "_id = " + ContentUris.parseId(uri);
		return selection == null || selection.isEmpty() ? id : id + " AND (" + selection + ")";
	}

	/** The rows of a view that the selection picks, as an SQL list of ids. */
	private String ids(String view, int match, Uri uri, String selection, String[] selectionArgs) {
		final StringBuilder ids = new StringBuilder("(");
		try (Cursor cursor = db.query(view, new String[] {"_id"}, withId(match, uri, selection), selectionArgs, null, null, null)) {
			while (cursor.moveToNext()) {
				ids.append(ids.length() == 1 ? "" : ",").append(cursor.getLong(0));
			}
		}
		return ids.append(")").toString();
	}

	private int changed(Uri uri, String ids) {
		final int count = ids.length() == 2 ? 0 : ids.split(",").length;
		if (count > 0) {
			changed(uri);
		}
		return count;
	}
}
