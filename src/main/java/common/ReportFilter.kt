/*
 * Answers whether reports may pass, and DefaultReportFilter always says yes.
 */
package common

interface ReportFilter {
    fun isEnabled(): Boolean
}
