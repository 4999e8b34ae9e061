/*
 * Subclasses decide which Random the reporter draws from.
 */
package metrics.random

import java.util.Random

abstract class RandomReporterBase {
    abstract fun getRandom(): Random
}
