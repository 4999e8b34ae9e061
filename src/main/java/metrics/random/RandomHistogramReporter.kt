/*
 * Supplies the Random the base reporter asks for, taken from randomSource on each call.
 */
package metrics.random

import java.util.Random

import concurrency.ThreadLocalSource

class RandomHistogramReporter : RandomReporterBase() {

    val randomSource = ThreadLocalSource(1)

    override fun getRandom(): Random {
        return randomSource.get()
    }
}
