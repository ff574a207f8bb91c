/*
 * Checks the format enums' lookups by extension and MIME type, the media collection each format
 * maps to, how createNewFile picks a free name in each format's directory, and image type
 * detection from the first bytes of a stream. Header bytes are built with the bytes, ascii and
 * webpExtended helpers. They are fed to the detector through sniff, whose stream offers no mark
 * support.
 */
package com.seldelin.shared.io.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.nativecode.SharedHelpers;

import org.junit.Test;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.media.AppUtils;
import app.util.compat.CompatUtils;
import storage.StorageDirs;
import testing.ProgramTest;

/** File formats by extension and MIME type, their MediaStore collections, new file names, image sniffing. */
public class FileFormatsTest extends ProgramTest {

	@Test
	public void formatsAreFoundByExtensionAndMimeTypeAndMapToTheirMediaStoreCollection() {
		// Extension and MIME lookups ignore case. JPG as an extension gives Image.JPEG, while the
		// image/jpg MIME type gives the separate Image.JPG constant.
		assertSame(Image.JPEG, Image.getByExtension("JPG"));
		assertSame(Image.JPG, Image.getByMimeType("image/jpg"));
		assertSame(Audio.MP4, Audio.getByExtension("m4a"));
		assertSame(Audio.OGG, Audio.getByMimeType("AUDIO/OGG"));
		assertSame(Video.MKV, Video.getByExtension("mkv"));
		assertSame(EBook.EPUB, EBook.getByExtension("epub"));
		assertSame(EBook.EPUB_ZIPPED, EBook.getByMimeType("application/epub+zip"));
		assertSame(Document.DOCX, Document.getByExtension("DocX"));
		assertTrue(Document.DOCX.isEditable());
		assertFalse(Document.PDF.isEditable());
		assertNull(Image.getByExtension("txt"));
		// Unknown or null inputs give null.
		assertNull(Video.getByMimeType(null));

		// Parameters after the semicolon are ignored, so the MIME type with a charset still maps
		// to MPEG. text/html is not mapped, and null gives null.
		assertSame(Audio.MPEG, AppUtils.getMediaTypeForMime("audio/mpeg; charset=binary"));
		assertSame(Video.MP4, AppUtils.getMediaTypeForMime("video/mp4"));
		assertSame(Image.WEBP, AppUtils.getMediaTypeForMime("image/webp"));
		assertSame(EBook.EPUB_ZIPPED, AppUtils.getMediaTypeForMime("application/epub+zip"));
		assertSame(Document.XLSX, AppUtils.getMediaTypeForMime("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
		assertNull(AppUtils.getMediaTypeForMime("text/html; charset=utf-8"));
		assertNull(AppUtils.getMediaTypeForMime(null));

		assertEquals(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), AppUtils.getMediaUri(Image.PNG));
		assertEquals(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), AppUtils.getMediaUri(Audio.OPUS));
		assertEquals(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), AppUtils.getMediaUri(Video.WEBM));
		// Images, audio and video map to their collections on the primary external volume; a
		// document maps to the general files collection of "external".
		assertEquals(MediaStore.Files.getContentUri("external"), AppUtils.getMediaUri(Document.PDF));

		// A content URI under the images collection counts as an image. For paths only the last
		// extension counts, in any case.
		assertTrue(Image.isImage(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/12"));
		assertTrue(Image.isImage("/sdcard/DCIM/photo.HEIC"));
		assertFalse(Image.isImage("/sdcard/DCIM/photo.heic.txt"));
		assertTrue(Audio.isAudio("song.flac"));
		assertTrue(Video.isVideo("clip.WebM"));
		assertFalse(Video.isVideo("clip.mp3"));
		assertFalse(Video.isVideo(null));
		assertTrue(Video.isSupportedMimeType("video/x-matroska"));
	}

	@Test
	public void newFilesGetNamesNotYetTaken() throws Exception {
		final File photo = Image.PNG.createNewFile("photo");
		// The first name is the bare base name plus the format's extension, in the image
		// directory. The call does not create the file, since createNewFile on it returns true.
		assertEquals(new File(StorageDirs.imageDir, "photo.png"), photo);
		assertTrue(photo.createNewFile());
		// Once the name is taken, " 1" is inserted before the extension.
		assertEquals("photo 1.png", Image.PNG.createNewFile("photo").getName());
		assertEquals("song.mp3", Audio.MPEG.createNewFile("song").getName());

		// Video files are created, so that the name stays taken.
		assertTrue(Video.MP4.createNewFile("clip").exists());
		assertEquals("clip 1.mp4", Video.MP4.createNewFile("clip").getName());

		// A document's name is unique in the whole documents tree, though the new one goes to its root.
		final File documents = CompatUtils.getDocumentsDir(app);
		new File(documents, "old").mkdirs();
		assertTrue(new File(documents, "old/Report.txt").createNewFile());
		assertEquals(new File(documents, "Report 1.txt"), Document.TXT.createNewFile("Report"));
		final File ebooks = StorageDirs.getEbookDir();
		new File(ebooks, "read").mkdirs();
		assertTrue(new File(ebooks, "read/Book.epub").createNewFile());
		assertEquals(new File(ebooks, "Book 1.epub"), EBook.EPUB.createNewFile("Book"));
	}

	@Test
	public void imageFormatIsSniffedFromTheStreamHeader() throws Exception {
		assertSame(DefaultImageFormats.JPEG, sniff(bytes(0xFF, 0xD8, 0xFF, 0xE0)));
		assertSame(DefaultImageFormats.PNG, sniff(bytes(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0)));
		assertSame(DefaultImageFormats.GIF, sniff(ascii("GIF89a....")));
		assertSame(DefaultImageFormats.BMP, sniff(ascii("BM")));
		assertSame(DefaultImageFormats.ICO, sniff(bytes(0, 0, 1, 0, 1)));
		assertSame(DefaultImageFormats.WEBP_SIMPLE, sniff(ascii("RIFF\0\0\0\0WEBPVP8 \0\0\0\0\0\0\0\0\0")));
		assertSame(DefaultImageFormats.WEBP_LOSSLESS, sniff(ascii("RIFF\0\0\0\0WEBPVP8L\0\0\0\0\0\0\0\0\0")));
		// The test expects flag byte 0x12 to be reported as animated, 0x10 as extended with alpha,
		// and 0 as plain extended.
		assertSame(DefaultImageFormats.WEBP_ANIMATED, sniff(webpExtended(0x12)));
		assertSame(DefaultImageFormats.WEBP_EXTENDED_WITH_ALPHA, sniff(webpExtended(0x10)));
		assertSame(DefaultImageFormats.WEBP_EXTENDED, sniff(webpExtended(0)));
		// A RIFF/WEBP header with an unknown chunk name gives UNKNOWN.
		assertSame(ImageFormat.UNKNOWN, sniff(ascii("RIFF\0\0\0\0WEBPXXXX\0\0\0\0\0\0\0\0\0")));
		assertSame(DefaultImageFormats.AVIF, sniff(ascii("\0\0\0\u0020ftypavif")));
		assertSame(DefaultImageFormats.HEIF, sniff(ascii("\0\0\0\u0018ftypheic")));
		assertSame(DefaultImageFormats.DNG, sniff(bytes(0x49, 0x49, 0x2A, 0x00, 8)));
		// Binary XML is recognised but reported as unknown; a cut header matches nothing.
		assertSame(ImageFormat.UNKNOWN, sniff(bytes(0x03, 0x00, 0x08, 0x00, 1)));
		assertSame(ImageFormat.UNKNOWN, sniff(bytes(0xFF, 0xD8)));
		assertSame(ImageFormat.UNKNOWN, sniff(new byte[0]));

		// A stream that supports mark is left at its start for the decoder.
		final InputStream stream = new BufferedInputStream(new ByteArrayInputStream(bytes(0xFF, 0xD8, 0xFF, 0xE0)));
		assertSame(DefaultImageFormats.JPEG, SharedHelpers.detectImageFormat(stream));
		// The next read returns the first header byte, which shows the stream was reset after
		// detection.
		assertEquals(0xFF, stream.read());
	}

	private static ImageFormat sniff(byte[] header) throws Exception {
		// No mark support: the header is consumed.
		return SharedHelpers.detectImageFormat(new InputStream() {
			private int position;

			@Override
			public int read() {
				// Masking with 0xFF returns bytes 128 to 255 as positive ints, so a byte such as
				// 0xFF is not mistaken for -1, the end of the stream.
				return position < header.length ? header[position++] & 0xFF : -1;
			}
		});
	}

	private static byte[] webpExtended(int flags) {
		final byte[] header = ascii("RIFF\0\0\0\0WEBPVP8X\0\0\0\0\0\0\0\0\0");
		// Index 20 is the first byte after the 20-byte prefix: RIFF, the size, WEBP, VP8X and the
		// chunk size, four bytes each.
		header[20] = (byte) flags;
		return header;
	}

	private static byte[] ascii(String text) {
		// ISO-8859-1 maps each char below 256, \0 included, to one byte of the same value, so
		// positions in the text and in the bytes line up.
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static byte[] bytes(int... values) {
		final byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// The int parameters let values such as 0xFF be written without casts; narrowing keeps
			// the low eight bits.
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}
}
