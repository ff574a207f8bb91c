/*
 * Static Java entry points that pass float and int clamping straight to Kotlin's RangesKt.
 */
package util.ranges;

import kotlin.ranges.RangesKt;

/**
 * Kotlin's range coercion, handed on to kotlin.ranges.RangesKt.
 */
public final class RangeCoercionKt {
    public static float coerceAtLeast(float value, float minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    /**
     * Clamps into minimumValue..maximumValue, e.g. coerceIn(15, 0, 10) gives 10 and coerceIn(-3,
     * 0, 10) gives 0.
     */
    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }
}
