/*
 * Holds nine shared ImageScaleType constants, each carrying the lowercase, underscore-separated
 * name that an XML attribute uses. The private constructor keeps the class from being
 * instantiated.
 */
package scaletypes;

import scaling.ImageScaleType;

/**
 * The scale types an XML attribute can name.
 */
public final class ScaleTypes {
    /**
     * These values are told apart only by their name string and by identity, since ImageScaleType
     * defines no equals.
     */
    public static final ImageScaleType FIT_XY = new ImageScaleType("fit_xy");
    public static final ImageScaleType FIT_START = new ImageScaleType("fit_start");
    public static final ImageScaleType FIT_CENTER = new ImageScaleType("fit_center");
    public static final ImageScaleType FIT_END = new ImageScaleType("fit_end");
    public static final ImageScaleType CENTER = new ImageScaleType("center");
    public static final ImageScaleType CENTER_INSIDE = new ImageScaleType("center_inside");
    public static final ImageScaleType CENTER_CROP = new ImageScaleType("center_crop");
    public static final ImageScaleType FOCUS_CROP = new ImageScaleType("focus_crop");
    public static final ImageScaleType FIT_BOTTOM_START = new ImageScaleType("fit_bottom_start");

    private ScaleTypes() {
    }
}
