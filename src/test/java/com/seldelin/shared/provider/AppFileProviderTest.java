/*
 * Drives the app's file provider only through ContentResolver calls. An insert whose ContentValues
 * carry an action flag creates a document or copies a download or file, a query on the root lists
 * the documents, the stream calls write and read them, and delete removes them. The private
 * helpers turn key/value pairs into ContentValues, move strings through streams and flatten cursor
 * rows into sortable strings. ProgramTest's setup sets app before each test.
 */
package com.seldelin.shared.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testing.ProgramTest;

/** The file provider, reached through the ContentResolver at the manifest's authority. */
public class AppFileProviderTest extends ProgramTest {
	/**
	 * The bare authority with no path: inserts go here, and the provider answers with the URI of
	 * the new item.
	 */
	private static final Uri PROVIDER = Uri.parse("content://com.seldelin.contacts.AppFileProvider");

	@Test
	public void createsListsOpensAndDeletesDocuments() throws Exception {
		final ContentResolver resolver = app.getContentResolver();
		// The test expects the accent folded to its base letter and the colon dropped, giving
		// "Reunion notes.txt", percent-encoded in the URI.
		final Uri notes = resolver.insert(PROVIDER, values("ACTION__CREATE_NEW_FILE", true, "FILE_NAME", "Réunion: notes.txt"));
		assertEquals("content://com.seldelin.contacts.AppFileProvider/Reunion%20notes.txt", notes.toString());
		write(notes, "first draft");
		// Writing a shorter text after a longer one checks that opening for writing replaces the
		// old content rather than appending to it or keeping its tail.
		write(notes, "hello");
		assertEquals("hello", read(notes));
		// The same name again gets a number before the extension instead of overwriting the first
		// document.
		final Uri second = resolver.insert(PROVIDER, values("ACTION__CREATE_NEW_FILE", true, "FILE_NAME", "Reunion notes.txt"));
		assertEquals("Reunion notes 1.txt", second.getLastPathSegment());

		// rows() sorts its strings, and "Reunion%20notes%201.txt" comes first because % sorts
		// before the dot of ".txt".
		assertEquals(List.of(second + " Reunion notes 1.txt", notes + " Reunion notes.txt"), rows());
		assertEquals(1, resolver.delete(notes, null, null));
		assertEquals(0, resolver.delete(notes, null, null));
		assertEquals(List.of(second + " Reunion notes 1.txt"), rows());
		// Without an action flag the insert gives null.
		assertNull(resolver.insert(PROVIDER, values("FILE_NAME", "nothing.txt")));
	}

	@Test
	public void pathsOutsideTheDocumentsFolderAreRefused() throws Exception {
		// A real file just outside the folder, so a path that escaped would open it instead of
		// failing on a missing file.
		final File secret = new File(app.getExternalFilesDir(null), "secret.txt");
		Files.write(secret.toPath(), "secret".getBytes(StandardCharsets.UTF_8));
		for (String path : new String[] {"/../secret.txt", "/", "/../Documents2/x.txt"}) {
			try {
				// Uri.encode keeps the slashes and dots, so the ".." segments reach the provider
				// as written; fail throws AssertionError, which this catch does not take.
				app.getContentResolver().openInputStream(PROVIDER.buildUpon().encodedPath(Uri.encode(path, "/")).build()).close();
				fail("opened " + path);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void copiesADownloadIntoTheDocumentsThenRemovesTheDownload() throws Exception {
		final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		final long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("https://example.com/report.pdf")));
		// download() writes the file that the enqueued request would have fetched.
		final File downloaded = download("report.pdf", "%PDF-1.4 report");

		// This local URI names a file that was never written, so the copy must fail.
		final Uri missing = app.getContentResolver().insert(PROVIDER, values("ACTION__COPY_DOWNLOAD", true, "FILE_NAME", "gone.pdf",
				"DOWNLOAD_LOCAL_URI", Uri.fromFile(new File(downloaded.getParent(), "gone.pdf")).toString(), "DOWNLOAD_ID", id));
		assertNull(missing);
		assertNotNull("a failed copy keeps the download", shadowOf(downloads).getRequest(id));

		// The same id with the real file: the copy keeps its name, and the request is removed.
		final Uri copy = app.getContentResolver().insert(PROVIDER, values("ACTION__COPY_DOWNLOAD", true, "FILE_NAME", "report.pdf",
				"DOWNLOAD_LOCAL_URI", Uri.fromFile(downloaded).toString(), "DOWNLOAD_ID", id));
		assertEquals("report.pdf", copy.getLastPathSegment());
		assertEquals("%PDF-1.4 report", read(copy));
		assertNull(shadowOf(downloads).getRequest(id));
	}

	@Test
	public void copiesDownloadsAndFilesIntoTheMediaStore() throws Exception {
		final ContentResolver resolver = app.getContentResolver();
		final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		final long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("https://example.com/photo.png")));
		final Uri photo = resolver.insert(PROVIDER, values("ACTION__COPY_DOWNLOAD_IN_MEDIA_STORE", true, "FILE_NAME", "photo.png",
				"MIME_TYPE", "image/png", "DOWNLOAD_LOCAL_URI", Uri.fromFile(download("photo.png", "PNG bytes")).toString(), "DOWNLOAD_ID", id));
		assertTrue(photo.toString(), photo.toString().startsWith("content://media/external_primary/images/media/"));
		assertEquals("PNG bytes", read(photo));
		// The test expects is_pending back at 0 once the copy ends.
		assertEquals("photo.png image/png 0", item(photo));
		assertNull(shadowOf(downloads).getRequest(id));

		final Uri document = resolver.insert(PROVIDER, values("ACTION__CREATE_NEW_FILE", true, "FILE_NAME", "letter.pdf"));
		write(document, "%PDF letter");
		// The MIME type keeps its parameter in the stored item, and a PDF lands in the generic
		// files collection rather than a media one.
		final Uri copy = resolver.insert(PROVIDER, values("ACTION__COPY_FILE_IN_MEDIA_STORE", true, "FILE_NAME", "letter.pdf",
				"MIME_TYPE", "application/pdf; charset=binary", "FILE_LOCAL_URI", document.toString()));
		assertTrue(copy.toString(), copy.toString().startsWith("content://media/external/file/"));
		assertEquals("%PDF letter", read(copy));
		assertEquals("letter.pdf application/pdf; charset=binary 0", item(copy));

		final Uri song = resolver.insert(PROVIDER, values("ACTION__COPY_FILE_IN_MEDIA_STORE", true, "FILE_NAME", "song.mp3",
				"MIME_TYPE", "audio/mpeg", "FILE_LOCAL_URI", Uri.fromFile(download("song.mp3", "ID3")).toString()));
		assertTrue(song.toString(), song.toString().startsWith("content://media/external_primary/audio/media/"));
		// A source file that does not exist gives null.
		assertNull(resolver.insert(PROVIDER, values("ACTION__COPY_FILE_IN_MEDIA_STORE", true, "FILE_NAME", "x.mp4",
				"MIME_TYPE", "video/mp4", "FILE_LOCAL_URI", Uri.fromFile(new File(app.getCacheDir(), "gone.mp4")).toString())));
		// a copy cut by a read error gives no item
		assertNull(appcore.AppUtils.saveStreamToMediaStore(app, new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("read error");
			}
		}, "cut.png", "image/png"));
	}

	/**
	 * Leaves the content in the cache folder as a finished download would, without touching
	 * DownloadManager.
	 */
	private File download(String name, String content) throws Exception {
		final File file = new File(app.getCacheDir(), name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private List<String> rows() {
		final List<String> rows = new ArrayList<>();
		// Each row becomes its uri, a space and its local_filename, and sorting makes the
		// comparison independent of the provider's row order.
		try (Cursor cursor = app.getContentResolver().query(PROVIDER, null, null, null, null)) {
			while (cursor.moveToNext()) {
				rows.add(cursor.getString(cursor.getColumnIndexOrThrow("uri")) + " " + cursor.getString(cursor.getColumnIndexOrThrow("local_filename")));
			}
		}
		rows.sort(null);
		return rows;
	}

	private String item(Uri uri) {
		// The columns come back in projection order as indexes 0 to 2, and the assert fails for a
		// URI with no row.
		try (Cursor cursor = app.getContentResolver().query(uri, new String[] {"_display_name", "mime_type", "is_pending"}, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			return cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getInt(2);
		}
	}

	private void write(Uri uri, String content) throws Exception {
		try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	private String read(Uri uri) throws Exception {
		try (InputStream in = app.getContentResolver().openInputStream(uri)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Reads the arguments as key, value pairs. Boolean and Long values keep their type and any
	 * other value is cast to String, so an Integer throws ClassCastException and an odd count
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static ContentValues values(Object... keysAndValues) {
		final ContentValues values = new ContentValues();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			final Object value = keysAndValues[i + 1];
			if (value instanceof Boolean) {
				values.put((String) keysAndValues[i], (Boolean) value);
			} else if (value instanceof Long) {
				values.put((String) keysAndValues[i], (Long) value);
			} else {
				values.put((String) keysAndValues[i], (String) value);
			}
		}
		return values;
	}
}
