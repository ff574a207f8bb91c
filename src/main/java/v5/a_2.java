package v5;

/**
 * Stand-in for Fresco's ImageDecoder (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface a_2 {
    x5.c_2 h(x5.f image, int length, x5.j_2 qualityInfo, r5.a_2 options);
}
