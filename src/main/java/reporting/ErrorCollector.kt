/*
 * Takes a Throwable to record, and ImageResultListener sends failed loads here.
 */
package reporting

fun interface ErrorCollector {
    fun logError(error: Throwable)
}
