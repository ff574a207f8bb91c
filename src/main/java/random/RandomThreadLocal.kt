package random

import java.util.Random

/**
 * One platform generator per thread (kotlin.random's FallbackThreadLocalRandom).
 */
class RandomThreadLocal : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
