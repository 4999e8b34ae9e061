/*
 * Undoes a lifecycle registration by removing every recorded observer, then forgetting them.
 */
package support

object Containers {
    /** Removes the container's observers from its lifecycle; a null container is ignored. */
    fun release(container: LifecycleContainer?) {
        if (container == null) return
        for (observer in container.observers) container.lifecycle.removeObserver(observer)
        // Clearing the list makes a second release do nothing.
        container.observers.clear()
    }
}
