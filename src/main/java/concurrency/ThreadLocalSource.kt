/*
 * A thread's first get() builds its own Random, so threads never share one.
 */
package concurrency

import java.util.Random

/**
 * Gives each thread its own value, made on the thread's first get(): a java.util.Random.
 */
class ThreadLocalSource(private val tag: Int) : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
