/*
 * Receives a metric's name and value for each update that passes.
 */
package metrics.histogram

/**
 * Receives each histogram update that HistogramReporter lets through.
 */
interface HistogramReporterDelegate {
    fun onUpdate(name: String, value: Long)
}
