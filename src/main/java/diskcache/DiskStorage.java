package diskcache;

import com.facebook.cache.common.CacheErrorLogger;
import files.FileEntry;

import java.io.File;

/**
 * Stand-in for Fresco's DynamicDefaultDiskStorage (a library internal that only the bundled
 * library copies reach): only the members they call.
 */
public class DiskStorage {
    public final int version;
    public final Object baseDirectorySupplier;
    public final String baseDirectoryName;
    public final CacheErrorLogger cacheErrorLogger;
    /** Temporary files younger than this are kept by the purge (30 minutes). */
    public static final long tempFileLifetime = 30 * 60 * 1000L;
    public File rootDirectory;
    public File versionDirectory;

    /** The entry of a ".cnt" or ".tmp" cache file, or null for any other file. */
    public static FileEntry fileInfoOf(DiskStorage storage, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot <= 0 ? null : ".cnt".equals(name.substring(dot)) ? ".cnt" : ".tmp".equals(name.substring(dot)) ? ".tmp" : null;
        return type == null ? null : new FileEntry(type, name.substring(0, dot));
    }

    public DiskStorage(int version, Object baseDirectorySupplier, String baseDirectoryName, CacheErrorLogger cacheErrorLogger) {
        this.version = version;
        this.baseDirectorySupplier = baseDirectorySupplier;
        this.baseDirectoryName = baseDirectoryName;
        this.cacheErrorLogger = cacheErrorLogger;
    }
}
