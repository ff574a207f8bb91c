/*
 * Mutable holder of the rounding settings of a drawee image, with no defaults beyond Java's zero,
 * false and null.
 */
package hierarchy;

import com.facebook.drawee.generic.RoundingParams;

/**
 * How a drawee image is rounded.
 */
public class RoundingOptions {
    public RoundingParams.RoundingMethod roundingMethod;
    public boolean roundAsCircle;
    public float[] cornersRadii;
    public int overlayColor;
    public float borderWidth;
    public int borderColor;
    public float padding;
}
