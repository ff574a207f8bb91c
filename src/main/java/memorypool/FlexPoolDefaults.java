package memorypool;

/**
 * The flexible byte-array pool's defaults (Fresco DefaultFlexByteArrayPoolParams): one bucket per
 * processor.
 */
public final class FlexPoolDefaults {
    public static final int numBuckets = Runtime.getRuntime().availableProcessors();
}
