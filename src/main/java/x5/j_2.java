package x5;

/**
 * Stand-in for Fresco's QualityInfo (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface j_2 {
}
