package imageformat

/**
 * Header bytes of the image formats that SharedHelpers.detectImageFormat recognises.
 */
object FormatSignatures {
    @JvmField
    val JPEG_HEADER = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())
    @JvmField
    val PNG_HEADER = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 0x0D, 0x0A, 0x1A, 0x0A)
    @JvmField
    val GIF87A_HEADER = "GIF87a".toByteArray(Charsets.US_ASCII)
    @JvmField
    val GIF89A_HEADER = "GIF89a".toByteArray(Charsets.US_ASCII)
    @JvmField
    val BMP_HEADER = "BM".toByteArray(Charsets.US_ASCII)
    @JvmField
    val ICO_HEADER = byteArrayOf(0x00, 0x00, 0x01, 0x00)
    // ISO base media boxes: "ftyp" at offset 4, then the brand at offset 8
    @JvmField
    val AVIF_FTYP = "ftyp".toByteArray(Charsets.US_ASCII)
    @JvmField
    val AVIF_BRAND = "avif".toByteArray(Charsets.US_ASCII)
    @JvmField
    val HEIF_FTYP = AVIF_FTYP
    @JvmField
    val HEIF_BRANDS = listOf("heic", "heix", "hevc", "hevx", "mif1", "msf1").map { it.toByteArray(Charsets.US_ASCII) }
    @JvmField
    val BINARY_XML_HEADER = byteArrayOf(0x03, 0x00, 0x08, 0x00)
    // TIFF headers, little-endian ("II") and big-endian ("MM")
    @JvmField
    val DNG_HEADER = byteArrayOf(0x49, 0x49, 0x2A, 0x00)
    @JvmField
    val DNG_HEADER_ALT = byteArrayOf(0x4D, 0x4D, 0x00, 0x2A)
    const val DNG_HEADER_LENGTH = 4
}
