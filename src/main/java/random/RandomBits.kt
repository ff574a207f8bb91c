package random

/**
 * The upper [bitCount] bits of [value], as kotlin.random takes them; a count of 0 gives 0.
 */
fun takeUpperBits(value: Int, bitCount: Int): Int = value.ushr(32 - bitCount) and (-bitCount).shr(31)
