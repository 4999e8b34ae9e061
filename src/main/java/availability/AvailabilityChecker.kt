/*
 * A single shared instance, reachable only through the companion.
 */
package availability

class AvailabilityChecker private constructor() {
    companion object {
        val instance = AvailabilityChecker()
    }
}
