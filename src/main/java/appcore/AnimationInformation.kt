package appcore

/**
 * Stand-in for Fresco's AnimationInformation (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
interface AnimationInformation {
    val metadata: Any?

    fun frameCount(): Int
}
