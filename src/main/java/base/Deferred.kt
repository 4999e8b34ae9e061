/*
 * Queues tasks on one daemon thread named Deferred. They run one at a time in submission order and
 * never keep the JVM alive.
 */
package base

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs work later on one background (daemon) thread, in the order it was handed over. */
object Deferred {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { task ->
        Thread(task, "Deferred").apply { isDaemon = true }
    }

    fun run(task: Runnable) {
        executor.execute(task)
    }
}
