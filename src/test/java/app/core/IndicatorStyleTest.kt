/*
 * Robolectric tests for the style TaggedHolder.applyIndicatorStyle puts on an IndicatorView, and
 * for its conversion of a shape to pixels. The helpers wrap constants as expressions and build
 * pixel squares with corner radius 1. The legacy shape is a 6 px square.
 */
package app.core

import android.graphics.Color.*
import android.util.DisplayMetrics
import expressions.*
import model.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import style.*
import widget.IndicatorView

@RunWith(RobolectricTestRunner::class)
class IndicatorStyleTest {
    /**
     * An empty resolver is enough because every expression here is a constant.
     */
    private val resolver = object : ExpressionResolver {}
    private fun <T> e(value: T) = Expression<T> { value }
    private fun px(value: Number) = FixedSize(e(value), e(SizeUnit.PX))
    private fun rect(width: Int?) = width?.let { RoundedRectangleShape(px(it), px(it), px(1)) }
    private val legacy = RoundedRectangleShapeVariant(rect(6)!!)

    private fun style(indicator: Indicator) =
        IndicatorView(RuntimeEnvironment.getApplication()).also { TaggedHolder.applyIndicatorStyle(it, resolver, indicator) }.indicatorStyle!!

    /**
     * Only the placement varies, a stretch placement with 3 px spacing and the given count.
     */
    private fun placement(count: Long) = style(Indicator(legacy, e(RED), e(BLUE), itemsPlacement = StretchItemPlacement(StretchPlacement(px(3), e(count))))).itemsPlacement

    @Test
    fun appliesIndicatorStyle() {
        // A circle of radius 10 px with active size 2 and minimum size 0.5 is expected as radius
        // 20 active, 10 inactive and 5 minimum.
        fun circle(animation: IndicatorAnimation) = style(Indicator(CircleShapeVariant(CircleShape(px(10))), e(RED), e(BLUE), e(2), e(0.5), e(animation)))
        assertEquals(IndicatorStyle(2, CircleStyle(RED, CircleParams(20f)), CircleStyle(BLUE, CircleParams(10f)),
            CircleStyle(BLUE, CircleParams(5f)), DefaultPlacementStyle(15f)), circle(IndicatorAnimation.WORM))
        // SCALE, WORM and SLIDER are expected as 1, 2 and 3.
        assertEquals(listOf(1, 2, 3), IndicatorAnimation.entries.map { circle(it).animation })
        // Explicit shapes are expected to replace the legacy one, keeping their own sizes and
        // taking the active or inactive color.
        val shaped = style(Indicator(legacy, e(RED), e(BLUE), activeShape = rect(8), inactiveMinimumShape = rect(2)))
        assertEquals(RoundedRectStyle(RED, RoundedRectParams(8f, 8f, 1f), null, null), shaped.activeShape)
        assertEquals(RoundedRectStyle(BLUE, RoundedRectParams(2f, 2f, 1f), null, null), shaped.minimumShape)
        assertEquals(StretchPlacementStyle(5, 3f), placement(5))
    }

    @Test
    fun inactiveShapeSourceOrder() {
        fun width(inactive: Int?, active: Int?, minimum: Int?) = (style(Indicator(legacy, e(RED), e(BLUE), e(2), e(0.5),
            inactiveShape = rect(inactive), activeShape = rect(active), inactiveMinimumShape = rect(minimum))).inactiveShape as RoundedRectStyle).params.itemWidth
        // The inactive width comes from the inactive shape first (3). Otherwise the active 8 is
        // expected as 4, otherwise the minimum 2 as 1, and otherwise the legacy 6.
        assertEquals(listOf(3f, 4f, 1f, 6f), listOf(width(3, 8, 2), width(null, 8, 2), width(null, null, 2), width(null, null, null)))
    }

    @Test
    fun stretchCountClampsToInt() {
        // Long counts outside the Int range are expected to clamp to Int.MIN_VALUE or
        // Int.MAX_VALUE, while values in range pass through unchanged, even negative ones.
        val counts = listOf(-5L, 3_000_000_000L, -3_000_000_000L, Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong())
        assertEquals(listOf(-5, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE),
            counts.map { (placement(it) as StretchPlacementStyle).maxVisibleItems })
    }

    @Test
    fun shapeStylesInPixels() {
        // Density 2 and scaled density 4 make DP, SP and pixel results all differ.
        val metrics = DisplayMetrics().apply { density = 2f; scaledDensity = 4f }
        fun shape(unit: SizeUnit?) = TaggedHolder.applyIndicatorStyle(RoundedRectangleShape(FixedSize(e(10)), px(4), px(2),
            stroke = Stroke(e(1.5), e(GREEN), unit?.let { e(it) })), metrics, resolver, e(RED), 0.5f)
        // The width of 10 DP is 20 px, halved by the 0.5 multiplier to 10. Height 4 px and radius
        // 2 px halve to 2 and 1, and stroke 1.5 with no unit is expected as 3.
        assertEquals(RoundedRectStyle(RED, RoundedRectParams(10f, 2f, 1f), 3f, GREEN), shape(null))
        // adjustStyleSize is expected to double the sizes, swap in BLUE and leave the stroke
        // unchanged.
        assertEquals(RoundedRectStyle(BLUE, RoundedRectParams(20f, 4f, 2f), 3f, GREEN), TaggedHolder.adjustStyleSize(shape(null), 2f, BLUE))
        // Stroke units DP, SP and PX are expected as 3, 6 and 2.
        assertEquals(listOf(3f, 6f, 2f), SizeUnit.entries.map { shape(it).strokeWidth })
    }
}
