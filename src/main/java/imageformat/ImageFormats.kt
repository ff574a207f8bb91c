package imageformat

import com.facebook.imageformat.DefaultImageFormats

/**
 * The format whose decoder only scales by powers of two.
 */
object ImageFormats {
    @JvmField
    val POWER_OF_TWO_FORMAT = DefaultImageFormats.JPEG
}
