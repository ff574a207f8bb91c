package webp

import com.facebook.imagepipeline.nativecode.matchesPatternAt

/**
 * WebP container signatures: "RIFF" at 0 and "WEBP" at 8, then the chunk name at 12.
 */
object WebpHeaders {
    @JvmField
    val RIFF_HEADER = "RIFF".toByteArray(Charsets.US_ASCII)
    @JvmField
    val WEBP_NAME = "WEBP".toByteArray(Charsets.US_ASCII)
    @JvmField
    val VP8_CHUNK = "VP8 ".toByteArray(Charsets.US_ASCII)
    @JvmField
    val VP8L_CHUNK = "VP8L".toByteArray(Charsets.US_ASCII)
    @JvmField
    val VP8X_CHUNK = "VP8X".toByteArray(Charsets.US_ASCII)

    @JvmStatic
    fun matchesAt(offset: Int, buffer: ByteArray, pattern: ByteArray): Boolean = matchesPatternAt(offset, buffer, pattern)
}
