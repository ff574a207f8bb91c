package loader;

/**
 * Stand-in for libphonenumber's phone metadata loader (a library internal that only the bundled
 * library copies reach): only the members they call.
 */
public final class PhoneMetadataLoader {
}
