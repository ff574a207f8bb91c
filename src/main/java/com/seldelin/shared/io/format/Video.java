/*
 * Describes the supported video container formats, each pairing a MIME type with its file
 * extensions, and offers lookups by extension or MIME type plus checks for whether a path, URI
 * string or file holds video. Each constant also acts as a MediaType: it reads its display strings
 * from the application's resources, creates new files in the shared storage directory with its
 * default extension, and reports itself as a MediaStore format. Lookups walk the constants in
 * declaration order and return the first match.
 */
package com.seldelin.shared.io.format;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import res.R;

import com.seldelin.shared.BaseApplication;

import formats.MediaPredicate;
import media.MediaType;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import files.AppLauncher;

import storage.StorageDirs;

import app.media.AppUtils;

public enum Video implements MediaType
{
	WEBM("video/webm"),
	MP4("video/mp4"),
	MKV("video/x-matroska");

	private String mimeType;
	private String[] extensions;

	/**
	 * When no extensions are given, the constant's lowercased name becomes its only extension, so
	 * WEBM gets "webm" and MKV gets "mkv". All three constants rely on this, and it means the
	 * array is never empty.
	 */
	Video(String mimeType, String... extensions)
	{
		this.mimeType = mimeType;

		if(extensions.length == 0)
		{
			this.extensions = new String[] {name().toLowerCase(Locale.ROOT)};

		} else {
			this.extensions = extensions;
		}
	}
	
	public static boolean hasExtension(String extension, Video format)
	{
		return Arrays.stream(format.extensions).anyMatch(new MediaPredicate(extension, 1));
	}
	
	/**
	 * Any failure, such as an unreadable path, yields false rather than an exception, and the
	 * retriever is released in the finally block on both paths.
	 */
	public static boolean containsVideo(File file)
	{
		try
		{
			MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			try
			{
				mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
				String hasVideo = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
				// Any non-null value for the has-video key counts as true, whatever its text.
				return hasVideo != null;
			} finally {
				mediaMetadataRetriever.release();
			}

		} catch (Exception e) {
			return false;
		}
	}
	
	public static Video getByExtension(String extension)
	{
		if(extension == null)
		{
			return null;
		}

		for(Video format : Video.values())
		{
			if(format.contains(extension))
			{
				return format;
			}
		}
		return null;
	}

	/**
	 * Matches ignore case, so "VIDEO/MP4" returns MP4; null or an unknown type returns null.
	 */
	public static Video getByMimeType(String mimeType)
	{
		if(mimeType == null)
		{
			return null;
		}

		for(Video format : Video.values())
		{
			if(format.mimeType.equalsIgnoreCase(mimeType))
			{
				return format;
			}
		}
		return null;
	}
	
	public static Uri getVideoMediaUri()
	{
		// From Android Q on, the URI for the primary external volume is built; older versions use
		// the fixed external content URI.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 
		{
			return MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY); 

		} else {
			return MediaStore.Video.Media.EXTERNAL_CONTENT_URI; 
		}
	}
	
	public static boolean isSupportedMimeType(String mimeType)
	{
		return getByMimeType(mimeType) != null;
	}
	
	public static boolean isVideo(String text)
	{
		// True for text that begins with the external video content URI, or that any format
		// accepts through a MediaPredicate built from the text; null gives false.
		return text != null && ((MediaStore.Video.Media.EXTERNAL_CONTENT_URI != null && text.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) || Arrays.stream(values()).anyMatch(new MediaPredicate(text, 3)));
	}
	
	@Override
	public boolean contains(String extension)
	{
		return AppUtils.containsIgnoreCase(extension, extensions);
	}

	@Override
	public File createNewFile(String fileName)
	{
		String extension = getDefaultExtension();
		File directory = StorageDirs.directory;

		// The storage directory is created if it is missing before the file is made in it; the
		// two-argument overload does the same with the caller's extension instead of the default.
		if(!directory.exists())
		{
			directory.mkdirs();
		}

		return AppLauncher.createFile(directory, fileName, extension);
	}

	public String getDefaultExtension()
	{
		// Index 0 always exists because the constructor never leaves the array empty.
		return extensions[0];
	}

	@Override
	public String getDefaultFileName()
	{
		BaseApplication app = BaseApplication.instance;
		return app.getString(R.string.shared_format_video_default_file_name);
	}

	@Override
	public String getDownloadText()
	{
		BaseApplication app = BaseApplication.instance;
		return app.getString(R.string.shared_format_video_download);
	}

	public String[] getExtensions()
	{
		return extensions;
	}

	@Override
	public String getHumanName()
	{
		BaseApplication app = BaseApplication.instance;
		return app.getString(R.string.shared_format_video);
	}

	@Override
	public String getMimeType()
	{
		return mimeType;
	}

	@Override
	public boolean isMediaStoreFormat()
	{
		return true;
	}

	@Override
	public File createNewFile(String fileName, String defaultExtension)
	{
		File directory = StorageDirs.directory;

		if(!directory.exists())
		{
			directory.mkdirs();
		}

		return AppLauncher.createFile(directory, fileName, defaultExtension);
	}
}
