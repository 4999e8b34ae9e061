/*
 * Pairs a lifecycle with the observers added to it, so Containers.release can remove them.
 */
package support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/** A lifecycle and the observers a registration added to it. */
class LifecycleContainer(val lifecycle: Lifecycle) {
    val observers = ArrayList<LifecycleObserver>()
}
