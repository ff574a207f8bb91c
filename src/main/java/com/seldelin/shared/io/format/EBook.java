/*
 * Lists two EPUB variants that differ only in MIME type and both use the "epub" extension.
 * getByExtension("epub") therefore returns EPUB, and EPUB_ZIPPED is reached only through
 * getByMimeType. New file names are made unique against every file found below
 * StorageDirs.getEbookDir(), including subfolders.
 */
package com.seldelin.shared.io.format;

import com.seldelin.shared.BaseApplication;

import media.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import res.StringResources;
import app.media.AppUtils;
import storage.StorageDirs;

public enum EBook implements MediaType
{

    EPUB("application/epub", "epub"),
    EPUB_ZIPPED("application/epub+zip", "epub");

    private final String mimeType;
    private final String[] extensions;

    EBook(String mimeType, String... extensions)
    {
        this.mimeType = mimeType;
        if (extensions.length == 0)
            this.extensions = new String[]{name().toLowerCase(Locale.ROOT)};
        else
            this.extensions = extensions;
    }

    /**
     * Compares bare names with case-sensitive equals, regardless of which subfolder a file is in.
     */
    public static boolean containsFileNamed(File file, List<File> files)
    {
        for (File file1 : files)
            if (file1.getName().equals(file.getName()))
                return true;

        return false;
    }

    /**
     * Only builds a path; e.g. "Book" and "epub" give "Book 1.epub" when a Book.epub exists
     * anywhere below the directory.
     */
    public static File createNewEBook(File ebooksDir, String fileName, String fileExtension)
    {
        File newFile = new File(ebooksDir, fileName + "." + fileExtension);
        List<File> eBooks = getAllEBooks();

        int num = 0;

        while (containsFileNamed(newFile, eBooks))
            newFile = new File(ebooksDir, fileName + " " + ++num + "." + fileExtension);

        return newFile;
    }

    public static boolean ebookExists(File file)
    {
        return containsFileNamed(file, getAllEBooks());
    }

    /**
     * Breadth-first walk collecting plain files. A null start directory throws inside the loop,
     * and that exception is caught and logged, leaving an empty result.
     */
    public static List<File> getAllEBooks()
    {
        List<File> list = new ArrayList<>();
        try
        {
            LinkedList<File> listdir = new LinkedList<>();
            listdir.add(StorageDirs.getEbookDir());

            while (!listdir.isEmpty())
            {
                File dir = listdir.poll();
                File[] file_list = dir.listFiles();
                if (file_list != null)
                {
                    for (File file2 : file_list)
                    {
                        if (file2.isDirectory())
                            listdir.add(file2);
                        else if (file2.isFile())
                            list.add(file2);
                    }
                }
            }
        }
        catch (Exception e)
        {
            BaseApplication.logError("eBook.getAlleBooks", e);
        }
        return list;
    }

    /**
     * Both constants list "epub", so a matching extension always returns EPUB, the first declared.
     */
    public static EBook getByExtension(String extension)
    {
        if (extension == null)
            return null;

        for (EBook eBook : values())
            if (eBook.contains(extension))
                return eBook;

        return null;
    }

    public static EBook getByMimeType(String mimeType)
    {
        if (mimeType == null)
            return null;

        for (EBook eBook : values())
            if (eBook.mimeType.equalsIgnoreCase(mimeType))
                return eBook;

        return null;
    }

    public boolean contains(String extension)
    {
        return AppUtils.containsIgnoreCase(extension, extensions);
    }

    public String getDefaultExtension()
    {
        // "epub" for both constants.
        return extensions[0];
    }

    @Override
    public File createNewFile(final String fileName, final String fileExtension)
    {
        return EBook.createNewEBook(StorageDirs.getEbookDir(), fileName, fileExtension);
    }

    public File createNewFile(String fileName)
    {
        String fileExtension = getDefaultExtension();
        return EBook.createNewEBook(StorageDirs.getEbookDir(), fileName, fileExtension);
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
        return BaseApplication.instance.getString(StringResources.shared_format_book);
    }

    @Override
    public String getDefaultFileName()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_book_default_file_name);
    }

    @Override
    public String getDownloadText()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_book_download);
    }

}
