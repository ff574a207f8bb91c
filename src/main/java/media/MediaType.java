package media;

import java.io.File;

/**
 * A file format of the shared io.format enums (Audio, Document, EBook, Image, Video).
 */
public interface MediaType {

	boolean contains(String extension);

	File createNewFile(String fileName);

	File createNewFile(String fileName, String fileExtension);

	String getDefaultFileName();

	String getDownloadText();

	String getHumanName();

	String getMimeType();

	boolean isMediaStoreFormat();
}
