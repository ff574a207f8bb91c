/*
 * Lists image formats as MediaType constants, each with a MIME type and file extensions. Lookups
 * by extension or MIME type ignore case and return the first matching constant in declaration
 * order. isImage checks a path by content-URI prefix or by extension. New files go into
 * StorageDirs.imageDir, which is created when missing, and display strings come from string
 * resources.
 */
package com.seldelin.shared.io.format;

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

public enum Image implements MediaType
{

    /**
     * Listed before JPG, so the extension "jpg" resolves to JPEG.
     */
    JPEG("image/jpeg", "jpg", "jpeg"),
    @Deprecated
    JPG("image/jpg"),
    GIF("image/gif"),
    PNG("image/png"),
    WEBP("image/webp"),
    BMP("image/bmp"),
    HEIC("image/heic"),
    HEIF("image/heif"),
    APNG("image/apng"),
    AVIF("image/avif"),
    /**
     * Falls back to the lower-cased name, giving "avifs".
     */
    AVIFS("image/avif-sequence");

    private String mimeType;
    private String[] extensions;

    Image(String mimeType, String... extensions)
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
    public static boolean hasExtensionMatch(String extension, Image mimeType)
    {
        return Arrays.stream(mimeType.extensions).anyMatch(x -> extension.equalsIgnoreCase(x));
    }

    public static Image getByExtension(String extension)
    {
        if (extension == null)
            return null;

        for (Image image : values())
            if (image.contains(extension))
                return image;

        return null;
    }

    public static Image getByMimeType(String mimeType)
    {
        if (mimeType == null)
            return null;

        for (Image image : values())
            if (image.mimeType.equalsIgnoreCase(mimeType))
                return image;

        return null;
    }

    // Returns the content Uri of the images collection
    public static Uri getImagesMediaUri()
    {
        // From Android Q on, the collection of the primary external volume is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        else
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    public static boolean isImage(String path)
    {
        if (path == null)
            return false;

        Uri baseUri;

        baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        if (baseUri != null && path.startsWith(baseUri.toString()))
            return true;

        // With no dot, the whole path is treated as the extension; e.g. "photo.PNG" yields "PNG",
        // which matches PNG ignoring case.
        String extension = path.substring(path.lastIndexOf('.') + 1);
        return Arrays.stream(Image.values()).anyMatch(x -> hasExtensionMatch(extension, x));
    }

    /**
     * Null gives false, because getByMimeType returns null for it.
     */
    public static boolean isSupportedMimeType(String mimeType)
    {
        return getByMimeType(mimeType) != null;
    }

    public boolean contains(String extension)
    {
        return AppUtils.containsIgnoreCase(extension, extensions);
    }

    @Override
    public File createNewFile(final String fileName, final String fileExtension)
    {
        File imageDirectory = StorageDirs.imageDir;

        if (!imageDirectory.exists())
            imageDirectory.mkdirs();

        // Name uniqueness inside the directory is left to AppLauncher.createUniqueFile.
        return AppLauncher.createUniqueFile(imageDirectory, fileName, fileExtension);
    }

    public String getDefaultExtension()
    {
        // The first listed extension, e.g. "jpg" for JPEG.
        return extensions[0];
    }

    public String[] getExtensions()
    {
        return extensions;
    }

    public File createNewFile(String fileName)
    {
        String fileExtension = getDefaultExtension();

        File imageDirectory = StorageDirs.imageDir;

        if (!imageDirectory.exists())
            imageDirectory.mkdirs();

        return AppLauncher.createUniqueFile(imageDirectory, fileName, fileExtension);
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
        return BaseApplication.instance.getString(StringResources.shared_format_image);
    }

    @Override
    public String getDefaultFileName()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_image_default_file_name);
    }

    @Override
    public String getDownloadText()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_image_download);
    }

}
