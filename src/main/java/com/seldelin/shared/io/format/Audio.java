/*
 * Lists audio formats as MediaType constants, each with a MIME type and file extensions. Lookups
 * by extension or by MIME type ignore case and return the first matching constant in declaration
 * order. isAudio checks a path by content-URI prefix or by extension, and containsAudio probes a
 * file's metadata. New files go into StorageDirs.audioDir, which is created when missing, and
 * display strings come from string resources.
 */
package com.seldelin.shared.io.format;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.seldelin.shared.BaseApplication;

import media.MediaType;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import res.StringResources;
import app.media.AppUtils;
import files.AppLauncher;
import storage.StorageDirs;

public enum Audio implements MediaType
{

    /**
     * Several constants share "audio/ogg", so getByMimeType("audio/ogg") returns OGG, the first
     * declared.
     */
    MP4("audio/mp4", "mp4a", "m4a"),
    MPEG("audio/mpeg", "mp3", "mpeg"),
    OGG("audio/ogg"),
    FLAC("audio/ogg"),
    WAV("audio/vnd.wave"),
    AAC("audio/x-aac"),
    OPUS("audio/ogg");

    private String mimeType;
    private String[] extensions;

    /**
     * When no extensions are given, the lower-cased constant name becomes the only one, e.g. WAV
     * gives "wav". Locale.ROOT keeps this independent of the device locale.
     */
    Audio(String mimeType, String... extensions)
    {
        this.mimeType = mimeType;
        if (extensions.length == 0)
            this.extensions = new String[]{name().toLowerCase(Locale.ROOT)};
        else
            this.extensions = extensions;
    }

    /**
     * extension must be non-null because equalsIgnoreCase is called on it.
     */
    public static boolean hasExtensionMatch(String extension, Audio mimeType)
    {
        return Arrays.stream(mimeType.extensions).anyMatch(x -> extension.equalsIgnoreCase(x));
    }

    /**
     * Returns true whenever the retriever reports any has-audio value. Any exception, such as an
     * unreadable path, results in false.
     */
    public static boolean containsAudio(File file)
    {
        try
        {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try
            {
                metaRetriever.setDataSource(file.getAbsolutePath());
                String hasAudio = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

                return hasAudio != null;
            }
            finally
            {
                // Runs in finally so the retriever is released even when reading fails.
                metaRetriever.release();
            }
        }
        catch (Exception ignore)
        {
        }

        return false;
    }

    // Returns the content Uri of the audio collection
    public static Uri getAudioMediaUri()
    {
        // From Android Q on, the collection of the primary external volume is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        else
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Declaration order decides ties; e.g. "mp4" resolves to MP4 because MP4 is declared first.
     */
    public static Audio getByExtension(String extension)
    {
        if (extension == null)
            return null;

        for (Audio audio : values())
            if (audio.contains(extension))
                return audio;

        return null;
    }

    public static Audio getByMimeType(String mimeType)
    {
        if (mimeType == null)
            return null;

        for (Audio audio : values())
            if (audio.mimeType.equalsIgnoreCase(mimeType))
                return audio;

        return null;
    }

    /**
     * Accepts either a media-store content URI or a path whose extension matches any constant.
     */
    public static boolean isAudio(String path)
    {
        if (path == null)
            return false;

        Uri baseUri;

        baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        if (baseUri != null && path.startsWith(baseUri.toString()))
            return true;

        // With no dot, lastIndexOf gives -1 and the whole path is treated as the extension; e.g.
        // "song.MP3" yields "MP3", which matches MPEG ignoring case.
        String extension = path.substring(path.lastIndexOf('.') + 1);
        return Arrays.stream(Audio.values()).anyMatch(x -> hasExtensionMatch(extension, x));
    }

    public boolean contains(String extension)
    {
        return AppUtils.containsIgnoreCase(extension, extensions);
    }

    public String getDefaultExtension()
    {
        // The first listed extension, e.g. "mp3" for MPEG.
        return extensions[0];
    }

    @Override
    public File createNewFile(final String fileName, final String fileExtension)
    {
        File audioDirectory = StorageDirs.audioDir;

        if (!audioDirectory.exists())
            audioDirectory.mkdirs();

        // Name uniqueness inside the directory is left to AppLauncher.createUniqueFile.
        return AppLauncher.createUniqueFile(audioDirectory, fileName, fileExtension);
    }

    public File createNewFile(String fileName)
    {
        String fileExtension = getDefaultExtension();

        File audioDirectory = StorageDirs.audioDir;

        if (!audioDirectory.exists())
            audioDirectory.mkdirs();

        return AppLauncher.createUniqueFile(audioDirectory, fileName, fileExtension);
    }

    public String[] getExtensions()
    {
        return extensions;
    }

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
    public String getHumanName()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_audio);
    }

    @Override
    public String getDefaultFileName()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_audio_default_file_name);
    }

    @Override
    public String getDownloadText()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_audio_download);
    }

}
