package io.util;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Loaded by {@link IoUtils} before reading from a stream.
 */
public abstract class IoDefaults {

    /**
     * Always 0. It is assigned in the static block, so it is not a compile-time constant, and
     * reading it forces this class to initialize.
     */
    public static final int INIT_FLAG;

    static {
        INIT_FLAG = 0;
        char separatorChar = File.separatorChar;
        // Builds the platform line separator; the result is not kept.
        StringWriter buffer = new StringWriter(4);
        PrintWriter out = new PrintWriter(buffer);
        out.println();
        buffer.toString();
        out.close();
    }
}
