/*
 * Resolves impl afresh from threadLocalImpl on every generator call.
 */
package random

import java.util.Random

class ThreadLocalPlatformRandom : AbstractRandomWrapper() {
    val threadLocalImpl = RandomThreadLocal()

    override val impl: Random
        get() = threadLocalImpl.get()
}
