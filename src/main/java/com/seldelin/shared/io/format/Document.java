/*
 * Lists office and text document formats as MediaType constants, each with a MIME type, extensions
 * and an editable flag. Lookups by extension or MIME type ignore case and return the first
 * matching constant. New file names are made unique against every file found below the documents
 * directory, including subfolders. Display strings come from string resources through
 * BaseApplication.instance.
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
import app.util.compat.CompatUtils;

public enum Document implements MediaType
{

    /**
     * Only DOCX, PPTX and XLSX are marked editable.
     */
    TXT(false, "text/plain"),
    RTF(false, "application/rtf"),
    PDF(false, "application/pdf"),

    DOC(false, "application/msword"),
    DOCM(false, "application/vnd.ms-word.document.macroEnabled.12"),
    DOCX(true, "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    PPT(false, "application/vnd.ms-powerpoint"),
    PPTM(false, "application/vnd.ms-powerpoint.presentation.macroEnabled.12"),
    PPTX(true, "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    XLS(false, "application/vnd.ms-excel"),
    XLSM(false, "application/vnd.ms-excel.sheet.macroEnabled.12"),
    XLSX(true, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

    private String mimeType;
    private String[] extensions;
    private boolean editable;

    /**
     * No constant here passes extensions, so each uses its lower-cased name, e.g. DOCX gives
     * "docx".
     */
    Document(boolean editable, String mimeType, String... extensions)
    {
        this.editable = editable;
        this.mimeType = mimeType;
        if (extensions.length == 0)
            this.extensions = new String[]{name().toLowerCase(Locale.ROOT)};
        else
            this.extensions = extensions;
    }

    /**
     * Compares bare names with case-sensitive equals, so a file of the same name in any subfolder
     * counts as a match.
     */
    public static boolean containsFileNamed(File file, List<File> files)
    {
        for (File file1 : files)
            if (file1.getName().equals(file.getName()))
                return true;

        return false;
    }

    /**
     * Only builds a path and does not create the file. E.g. for "Report" and "pdf", when
     * Report.pdf and "Report 1.pdf" exist, it returns "Report 2.pdf".
     */
    public static final File createNewDocument(File documentsDir, String fileName, String fileExtension)
    {
        File newFile = new File(documentsDir, fileName + "." + fileExtension);
        // The tree is listed once before the loop, so files that appear during the loop are not
        // considered.
        List<File> documents = Document.getAllDocuments();

        int num = 0;

        while (containsFileNamed(newFile, documents))
            newFile = new File(documentsDir, fileName + " " + ++num + "." + fileExtension);
        return newFile;
    }

    public static boolean documentExists(File file)
    {
        return containsFileNamed(file, Document.getAllDocuments());
    }

    /**
     * @return all files found below the documents directory
     */
    public static List<File> getAllDocuments()
    {
        // Breadth-first walk: directories go to the tail of the queue and plain files into the
        // result. On any exception the error is logged and the files gathered so far are returned.
        List<File> list = new ArrayList<>();
        try
        {
            LinkedList<File> listdir = new LinkedList<>();
            listdir.add(CompatUtils.getDocumentsDir(BaseApplication.instance));

            while (!listdir.isEmpty())
            {
                File dir = listdir.poll();
                // LinkedList accepts null, so a null documents directory is polled back as null
                // and skipped.
                if (dir != null)
                {
                    File[] file_list = dir.listFiles();
                    // listFiles gives null for an unreadable path or one that is not a directory,
                    // and such entries are skipped.
                    if (file_list != null)
                    {
                        for (File file2 : file_list)
                        {
                            if (file2.isDirectory())
                            {
                                listdir.add(file2);
                            }
                            else if (file2.isFile())
                                list.add(file2);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            BaseApplication.logError("Document.getAllDocuments", e);
        }
        return list;
    }

    public static Document getByExtension(String extension)
    {
        if (extension == null)
            return null;

        for (Document document : values())
            if (document.contains(extension))
                return document;

        return null;
    }

    public static Document getByMimeType(String mimeType)
    {
        if (mimeType == null)
            return null;

        for (Document document : values())
            if (document.mimeType.equalsIgnoreCase(mimeType))
                return document;

        return null;
    }

    public boolean contains(String extension)
    {
        return AppUtils.containsIgnoreCase(extension, extensions);
    }

    public String getDefaultExtension()
    {
        return extensions[0];
    }

    @Override
    public File createNewFile(final String fileName, final String fileExtension)
    {
        // The MIME constant does not affect the target directory; every constant writes below the
        // same documents directory.
        return Document.createNewDocument(CompatUtils.getDocumentsDir(BaseApplication.instance), fileName, fileExtension);
    }

    public File createNewFile(String fileName)
    {
        String fileExtension = getDefaultExtension();
        return Document.createNewDocument(CompatUtils.getDocumentsDir(BaseApplication.instance), fileName, fileExtension);
    }

    public String[] getExtensions()
    {
        return extensions;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public boolean isEditable()
    {
        return editable;
    }

    @Override
    public boolean isMediaStoreFormat()
    {
        return true;
    }

    @Override
    public String getHumanName()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_document);
    }

    @Override
    public String getDefaultFileName()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_document_default_file_name);
    }

    @Override
    public String getDownloadText()
    {
        return BaseApplication.instance.getString(StringResources.shared_format_document_download);
    }

}
