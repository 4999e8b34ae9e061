/*
 * Checks three metrics helpers. HistogramReporter passes each report to its delegate under the
 * plain name and, when a tag is given, also under tag.name, unless the filter is disabled.
 * RandomHistogramReporter keeps one Random per thread. An ObservableProperty lets beforeChange
 * veto a value and shows afterChange the stored one.
 */
package metrics

import common.ReportFilter
import metrics.histogram.HistogramReporter
import metrics.histogram.HistogramReporterDelegate
import metrics.random.RandomHistogramReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import util.observable.ObservableProperty
import kotlin.concurrent.thread
import kotlin.reflect.KProperty

class MetricsTest {
    /**
     * Records every delegate update in order.
     */
    private val updates = mutableListOf<Pair<String, Long>>()
    private val reporter = HistogramReporter(object : HistogramReporterDelegate {
        override fun onUpdate(name: String, value: Long) {
            updates += name to value
        }
    })

    @Test
    fun reportsUnderTheNameAndTheTaggedName() {
        reporter.report("latency", 42)
        reporter.report("latency", 7, tag = "net")
        // A tagged report of 7 gives two updates, latency and net.latency.
        assertEquals(listOf("latency" to 42L, "latency" to 7L, "net.latency" to 7L), updates)
    }

    @Test
    fun disabledFilterReportsNothing() {
        reporter.report("latency", 42, tag = "net", filter = object : ReportFilter {
            override fun isEnabled() = false
        })
        assertEquals(listOf<Pair<String, Long>>(), updates)
    }

    @Test
    fun randomIsKeptPerThread() {
        val random = RandomHistogramReporter()
        assertSame(random.getRandom(), random.getRandom())
        var other: java.util.Random? = null
        thread { other = random.getRandom() }.join()
        // Another thread gets its own Random, unlike repeated calls on this thread.
        assertNotSame(random.getRandom(), other)
    }

    private val changes = mutableListOf<String>()
    /**
     * Starts at 1. Each accepted change appends the old value, the new value and what a read of
     * size returns during afterChange.
     */
    private var size: Int by object : ObservableProperty<Int>(1) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            changes += "$oldValue->$newValue read $size"
        }

        // Negative values are vetoed, which keeps the old value and skips afterChange.
        override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int) = newValue >= 0
    }

    @Test
    fun observablePropertyTellsOfChanges() {
        size = 2
        // A read inside afterChange already sees the new value, 2.
        assertEquals(listOf("1->2 read 2"), changes)
    }

    @Test
    fun observablePropertyVetoKeepsTheOldValue() {
        size = -1
        assertEquals(1, size)
        assertEquals(listOf<String>(), changes)
    }
}
