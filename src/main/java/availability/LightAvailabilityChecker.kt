/*
 * A single shared instance, reachable only through the companion.
 */
package availability

class LightAvailabilityChecker private constructor() {
    companion object {
        val instance = LightAvailabilityChecker()
    }
}
