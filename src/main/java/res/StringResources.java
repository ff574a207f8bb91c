/*
 * Holds the string ids for the shared audio, book, document and image formats, copied from the
 * generated R: each format's name, its default file name and its download text.
 */
package res;

/**
 * String resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class StringResources {

    /**
     * Each format's three ids come in the same order: its name, its default file name, then its
     * download text.
     */
    public static int shared_format_audio = R.string.shared_format_audio;

    public static int shared_format_audio_default_file_name = R.string.shared_format_audio_default_file_name;

    public static int shared_format_audio_download = R.string.shared_format_audio_download;

    public static int shared_format_book = R.string.shared_format_book;

    public static int shared_format_book_default_file_name = R.string.shared_format_book_default_file_name;

    public static int shared_format_book_download = R.string.shared_format_book_download;

    public static int shared_format_document = R.string.shared_format_document;

    public static int shared_format_document_default_file_name = R.string.shared_format_document_default_file_name;

    public static int shared_format_document_download = R.string.shared_format_document_download;

    public static int shared_format_image = R.string.shared_format_image;

    public static int shared_format_image_default_file_name = R.string.shared_format_image_default_file_name;

    public static int shared_format_image_download = R.string.shared_format_image_download;
}
