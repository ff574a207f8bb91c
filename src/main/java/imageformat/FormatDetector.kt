package imageformat

/**
 * The image format check of SharedHelpers.detectImageFormat: maxHeaderLength is the longest header
 * any signature needs (an extended WebP header, 21 bytes).
 */
class FormatDetector {

    val maxHeaderLength = 21

    companion object {
        @JvmField
        val instance: Lazy<FormatDetector> = lazy { FormatDetector() }
    }
}
