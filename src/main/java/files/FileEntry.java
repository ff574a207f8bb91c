package files;

/**
 * A disk-cache file name split into its type (".cnt" content, ".tmp" temporary; the interned
 * constants) and resource id.
 */
public final class FileEntry {
    public final Object type;
    public final String resourceId;

    public FileEntry(Object type, String resourceId) {
        this.type = type;
        this.resourceId = resourceId;
    }
}
