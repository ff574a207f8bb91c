package animationinfo

/**
 * Stand-in for the size and duration of an animated image (a library internal that only the
 * bundled library copies reach): only the members they call.
 */
interface AnimationMetadata {
    val dimensions: Dimensions
    val duration: Int

    interface Dimensions {
        fun width(): Int

        fun height(): Int
    }
}
