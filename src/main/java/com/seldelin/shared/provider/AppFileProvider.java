/*
 * Serves files in the app's documents directory through content URIs whose path is the file name.
 * Incoming URIs are mapped back to files by resolveFile, which delete and openFile use, while
 * toContentUri builds the outgoing URI for a file. Insert works as a command channel: a marker key
 * in the values picks an action that creates an empty file, copies a download into the documents
 * directory, or saves a download or local file into the MediaStore. Query lists the directory into
 * a two-column cursor, and update and getType do nothing.
 */
package com.seldelin.shared.provider;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.seldelin.shared.BaseApplication;

import app.contacts.ContactFilterPredicate;

import app.contacts.loader.ActionConsumer;

import app.text.StringUtils;

import io.util.IoUtils;

import app.util.compat.CompatUtils;

import appcore.AppUtils;

import files.AppLauncher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.stream.Stream;

public class AppFileProvider extends ContentProvider
{
	public static final String[] queryColumns = {"uri", "local_filename"}; 

	/**
	 * Decodes the URI path, places it under the documents directory and canonicalizes it, which
	 * removes ".." segments and symbolic links, then requires the result to lie strictly inside
	 * that directory. Example: with base /data/docs, the path /a/../../etc/x becomes /data/etc/x
	 * and is rejected. The trailing separator on the prefix keeps /data/docs2/x from passing. The
	 * directory itself also fails the check, and any canonicalization error becomes an
	 * IllegalArgumentException.
	 */
	public static File resolveFile(Context context, Uri uri)
    {
    	String docPath = Uri.decode(uri.getEncodedPath());
        File documentsDir = CompatUtils.getDocumentsDir(context);
        File file = new File(documentsDir, docPath);

        try
		{
			File canonicalFile = file.getCanonicalFile();
			String basePath = documentsDir.getCanonicalPath();
			String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

			if(!canonicalFile.getPath().startsWith(basePrefix))
			{
				throw new IllegalArgumentException("Path is outside of the documents directory: " + docPath);
			}

			return canonicalFile;

		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
		}
    }
    
	/**
	 * Only the file's name goes into the path, with slashes left unencoded, so the URI names a
	 * file at the top of the documents directory, where resolveFile will look for it. The
	 * authority is the package name plus ".AppFileProvider".
	 */
	public static Uri toContentUri(File file)
	{
    	String authority = BaseApplication.instance.getPackageName() + ".AppFileProvider";
    	return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).encodedPath(Uri.encode(file.getName(), "/")).build();
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
    	// Returns 1 when the file was removed and 0 otherwise; a URI that resolves outside the
    	// documents directory throws instead.
    	return resolveFile(getContext(), uri).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
    public Uri insert(Uri uri, ContentValues values)
	{
		// The marker keys are tested in this order and the first one present decides the action;
		// values holding none of them return null.
		if(values.containsKey("ACTION__CREATE_NEW_FILE"))
		{
			String fileName = values.getAsString("FILE_NAME");
			fileName = StringUtils.removeDiacritics(fileName);
			fileName = IoUtils.sanitizeFileName(fileName);

			File destinationFolder = CompatUtils.getDocumentsDir(getContext());
			// The name must contain a dot. The text before the first dot becomes the base name and
			// everything after it the extension, so "report.v2.pdf" gives "report" and "v2.pdf".
			int fileNameExtensionDotIndex = fileName.indexOf('.');
			File destinationFile = AppLauncher.createFile(destinationFolder, fileName.substring(0, fileNameExtensionDotIndex), fileName.substring(fileNameExtensionDotIndex + 1)); 
			
			return toContentUri(destinationFile);

		} else if(values.containsKey("ACTION__COPY_DOWNLOAD")) {

			String fileName = values.getAsString("FILE_NAME");
			String downloadLocalUri = values.getAsString("DOWNLOAD_LOCAL_URI");
			Uri downloadUri = Uri.parse(downloadLocalUri);
			long downloadId = values.getAsLong("DOWNLOAD_ID");

			fileName = StringUtils.removeDiacritics(fileName);
			fileName = IoUtils.sanitizeFileName(fileName);
			
			File destinationFolder = CompatUtils.getDocumentsDir(getContext());
			int fileNameExtensionDotIndex = fileName.indexOf('.');
			File destinationFile = AppLauncher.createFile(destinationFolder, fileName.substring(0, fileNameExtensionDotIndex), fileName.substring(fileNameExtensionDotIndex + 1));

			Context context = getContext();
			try
			{
				// If opening or copying fails, null is returned and the download is left in place;
				// the download is removed from DownloadManager only after the copy completes.
				IoUtils.copyStream(context.getContentResolver().openInputStream(downloadUri), new FileOutputStream(destinationFile));

			} catch (Exception e) {
				return null;
			}

			DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
			manager.remove(downloadId);
			
			return toContentUri(destinationFile);

		} else if(values.containsKey("ACTION__COPY_DOWNLOAD_IN_MEDIA_STORE")) {

			long downloadId = values.getAsLong("DOWNLOAD_ID");
			String downloadLocalUri = values.getAsString("DOWNLOAD_LOCAL_URI");
			Uri downloadUri = Uri.parse(downloadLocalUri);
			String fileName = values.getAsString("FILE_NAME");
			String mimeType = values.getAsString("MIME_TYPE");

			Uri mediaStoreUri = AppUtils.saveUriToMediaStore(getContext(), downloadUri, fileName, mimeType);

			// The download is removed only when the MediaStore save returned a URI, so a failed
			// save leaves it in DownloadManager.
			if(mediaStoreUri != null)
			{
				DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
				manager.remove(downloadId);
			}
			
			return mediaStoreUri;

		} else if(values.containsKey("ACTION__COPY_FILE_IN_MEDIA_STORE")) {

			String fileLocalUri = values.getAsString("FILE_LOCAL_URI");
			Uri fileUri = Uri.parse(fileLocalUri);
			String fileName = values.getAsString("FILE_NAME");
			String mimeType = values.getAsString("MIME_TYPE");

			// Unlike the download case, the source is left in place whatever the result.
			Uri mediaStoreUri = AppUtils.saveUriToMediaStore(getContext(), fileUri, fileName, mimeType);
			
			return mediaStoreUri;
		}
		
		return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
    	File file = resolveFile(getContext(), uri); 
        // "r" opens for reading and "w" for writing with create and truncate; other modes, such as
        // "rw" and "wa", are read as Android reads them.
        int fileMode = TextUtils.equals(mode, "r") ? ParcelFileDescriptor.MODE_READ_ONLY : TextUtils.equals(mode, "w") ? ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE : ParcelFileDescriptor.parseMode(mode);
        return ParcelFileDescriptor.open(file, fileMode);
    }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// The URI, projection, selection and sort order are all ignored, so the listing always
		// covers the whole documents directory.
		File documentsDir = CompatUtils.getDocumentsDir(BaseApplication.instance);
		MatrixCursor cursor = new MatrixCursor(queryColumns, 0);

		// Each directory entry passes through a ContactFilterPredicate and then an ActionConsumer,
		// which is the only code given the cursor.
		Stream.of(documentsDir.listFiles()).filter(new ContactFilterPredicate(1)).forEach(new ActionConsumer(1, cursor));
		return cursor;
	}
	
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
