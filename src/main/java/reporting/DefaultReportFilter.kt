/*
 * A stateless filter whose isEnabled always returns true.
 */
package reporting

import common.ReportFilter

/**
 * Lets every report through.
 */
object DefaultReportFilter : ReportFilter {
    override fun isEnabled(): Boolean = true
}
