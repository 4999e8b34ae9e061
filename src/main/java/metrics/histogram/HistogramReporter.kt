/*
 * Sends a value to the delegate under its full name and, when a tag is given, again under
 * "tag.fullName". For example, tag "net" and name "req.time" also update "net.req.time".
 */
package metrics.histogram

import common.ReportFilter
import reporting.DefaultReportFilter

class HistogramReporter(
    val histogramReporterDelegate: HistogramReporterDelegate
) {

    fun report(
        fullName: String,
        value: Long,
        tag: String? = null,
        unit: String? = null,
        filter: ReportFilter = DefaultReportFilter
    ) {
        // The filter is checked separately before each update, so each of the two reports depends
        // on its own check.
        if (filter.isEnabled()) {
            histogramReporterDelegate.onUpdate(fullName, value)
        }
        tag?.let { tag ->
            val tagHistogramName = "$tag.$fullName"
            if (filter.isEnabled()) {
                histogramReporterDelegate.onUpdate(tagHistogramName, value)
            }
        }
    }
}
