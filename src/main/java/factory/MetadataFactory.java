package factory;

/**
 * Stand-in for a libphonenumber metadata file-name provider (a library internal that only the
 * bundled library copies reach): only the members they call.
 */
public final class MetadataFactory {
    public final int kind;

    public MetadataFactory(int kind) {
        this.kind = kind;
    }
}
