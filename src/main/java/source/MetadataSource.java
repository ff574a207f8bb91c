package source;

/**
 * Stand-in for libphonenumber's MetadataSourceImpl (a library internal that only the bundled
 * library copies reach): only the members they call.
 */
public final class MetadataSource {
    public final Object provider;

    public MetadataSource(factory.MetadataFactory provider) {
        this.provider = provider;
    }

    public MetadataSource(pool.PoolFactory provider) {
        this.provider = provider;
    }
}
