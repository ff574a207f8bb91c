/*
 * Provides stream helpers: a channel-based copy that closes both of its streams, a whole-stream
 * read into a String, close and disconnect calls that swallow errors, and a filename filter. The
 * static block reads the maximum filename length from a system property once, at class load.
 * readToString delegates to the private doReadToString and turns an IOException into a null
 * return.
 */
package io.util;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;

/**
 * A collection of methods for stream I/O.
 */
public abstract class IoUtils {

    // 文件名的最大字符数
    public final static int MAX_FILE_NAME_LENGTH;

    // Size of the buffer a stream copy goes through
    public final static int bufferSize = 1024 * 1024;

    /**
     * Copies the data from an input stream to an output stream.
     */
    @SuppressWarnings("resource")
    public static void copyStream(final InputStream in, final FileOutputStream out)
            throws IOException {

        // Both channels start as null so that the finally block can close whatever was opened
        // before a failure.
        ReadableByteChannel inChannel = null;

        WritableByteChannel outChannel = null;

        try {

            inChannel = Channels
                    .newChannel(in);

            outChannel = Channels
                    .newChannel(out);

            ByteBuffer buffer = ByteBuffer
                    .allocate(1024 * 1024);

            // read returns -1 only at end of stream; a read of 0 bytes just runs an empty write
            // pass.
            while (inChannel.read(buffer) != -1) {

                // flip switches the buffer from filling to draining, so the write sees exactly the
                // bytes just read.
                buffer
                        .flip();

                // A single write may not drain the buffer, so the loop repeats until nothing
                // remains.
                while (buffer
                        .hasRemaining()) {

                    outChannel
                            .write(buffer);

                }

                // Without clear, the position stays at the limit, and later reads would have no
                // room.
                buffer
                        .clear();

            }

        } finally {

            // The channels and the caller's streams are all closed here, even on success, so the
            // caller must not reuse in or out afterwards; close errors are ignored.
            closeQuietly(inChannel);

            closeQuietly(outChannel);

            closeQuietly(in);

            closeQuietly(out);

        }

    }

    public static String readToString(final InputStream in) {

        StringWriter writer = new StringWriter();

        try {

            // Reading this field, which is assigned in a static block rather than as a constant,
            // forces IoDefaults to initialize before the read.
            int initFlag = IoDefaults.INIT_FLAG;

            // The platform default charset decodes the bytes, so the same input can yield
            // different text on different systems.
            doReadToString(in, Charset.defaultCharset(), writer);

        } catch (IOException e) {

            e.getMessage();

            return null;

        }

        return writer
                .toString();

    }

    /**
     * Accepts null and swallows any exception from close, including runtime ones.
     */
    public static void closeQuietly(final Closeable closeable) {

        try {

            if (closeable != null) {

                closeable
                        .close();

            }

        } catch (Exception ignore) {

        }

    }

    public static void disconnectQuietly(final HttpURLConnection connection) {

        try {

            if (connection != null) {

                connection
                        .disconnect();

            }

        } catch (Exception ignore) {

        }

    }

    /**
     * Returns a sanitized version of the specified filename,
     * with any character that's potentially dangerous stripped out.
     */
    public static String sanitizeFileName(final String name) {

        // A null name throws NullPointerException here.
        final int len = name
                .length();

        final StringBuilder newName = new StringBuilder(2 * len);

        for (int i = 0; i < len; i++) {

            final char ch = name
                    .charAt(i);

            // Only ASCII letters, digits, underscore, hyphen, dot, hash and space survive; for
            // example, "a/b:c.txt" becomes "abc.txt".
            if ((ch >= 'a' && ch <= 'z') ||
                    (ch >= 'A' && ch <= 'Z') ||
                    (ch >= '0' && ch <= '9') ||
                    ch == '_' || ch == '-' || ch == '.' || ch == '#' ||
                    ch == ' ') {

                newName
                        .append(ch);

            }

        }

        String sanitized = newName
                .toString();

        // 文件名限制在 MAX_FILE_NAME_LENGTH 个字符，保留末尾部分
        if (sanitized
                .length() > MAX_FILE_NAME_LENGTH) {

            // The end is kept, so with the default limit of 127, a 130-character name loses its
            // first 3 characters and keeps its extension.
            sanitized = sanitized
                    .substring(sanitized
                            .length() - MAX_FILE_NAME_LENGTH);

        }

        return sanitized;

    }

    /**
     * Reads all characters from the specified stream into the given writer.
     * Neither the stream nor the writer is closed.
     */
    private static void doReadToString(final InputStream in,
                                       final Charset charset,
                                       final Writer writer) throws IOException {

        // The reader is not closed, which would otherwise close the caller's stream too.
        Reader reader = new InputStreamReader(in, charset);

        char[] buffer = new char[4096];

        int numRead;

        while ((numRead = reader
                .read(buffer)) != -1) {

            writer
                    .write(buffer, 0, numRead);

        }

    }

    static {

        String value = System
                .getProperty("MaximumDirNameLength", "200");

        // The directory limit is parsed but not stored, so a non-numeric property still throws
        // NumberFormatException during class initialization.
        Integer
                .parseInt(value);

        int fileNameLength;

        value = System
                .getProperty("MaximumFileNameLength", "127");

        // A non-numeric MaximumFileNameLength likewise fails class initialization; with the
        // property unset, the limit is 127.
        fileNameLength = Integer
                .parseInt(value);

        MAX_FILE_NAME_LENGTH = fileNameLength;

    }

}
