/*
 * Bridges java.util.Random to Kotlin's Random: each override reads impl again and delegates to it,
 * so a subclass decides which generator serves each call.
 */
package random

import java.util.Random
import kotlin.random.Random as BaseRandom

/**
 * Random generator that forwards every call to the platform generator returned by [impl].
 */
abstract class AbstractRandomWrapper : BaseRandom() {
    abstract val impl: Random

    override fun nextBits(bitCount: Int): Int {
        // The bits come from one full 32-bit nextInt draw, passed to takeUpperBits with the
        // requested count.
        return takeUpperBits(impl.nextInt(), bitCount)
    }

    override fun nextBoolean(): Boolean {
        return impl.nextBoolean()
    }

    override fun nextBytes(array: ByteArray): ByteArray {
        // Fills the caller's array in place and returns that same array.
        impl.nextBytes(array)
        return array
    }

    override fun nextDouble(): Double {
        return impl.nextDouble()
    }

    override fun nextFloat(): Float {
        return impl.nextFloat()
    }

    override fun nextInt(): Int {
        return impl.nextInt()
    }

    override fun nextLong(): Long {
        return impl.nextLong()
    }

    override fun nextInt(until: Int): Int {
        return impl.nextInt(until)
    }
}
