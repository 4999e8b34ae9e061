/*
 * Converts model sizes to pixels and builds pixel styles. A FixedSize goes through
 * TypedValue.applyDimension with the unit it evaluates to, and a rounded rectangle is scaled as a
 * whole.
 */
package util

import android.util.DisplayMetrics
import android.util.TypedValue
import expressions.ExpressionResolver
import model.FixedSize
import model.FontWeight
import model.SizeUnit
import kotlin.math.roundToInt
import style.RoundedRectParams
import style.RoundedRectStyle

object Dimensions {
    /** An explicit numeric weight (clamped to 1..1000) wins over the named one. */
    fun typefaceWeight(fontWeight: FontWeight, fontWeightValue: Long?): Int =
        fontWeightValue?.coerceIn(1L, 1000L)?.toInt() ?: fontWeight.weight

    fun toPx(size: FixedSize, displayMetrics: DisplayMetrics, resolver: ExpressionResolver): Float {
        val unit = when (size.unit.evaluate(resolver)) {
            SizeUnit.DP -> TypedValue.COMPLEX_UNIT_DIP
            SizeUnit.SP -> TypedValue.COMPLEX_UNIT_SP
            SizeUnit.PX -> TypedValue.COMPLEX_UNIT_PX
        }
        // Both expressions are evaluated against the resolver on every call. For example, 10 DP at
        // density 2 gives 20 px.
        return TypedValue.applyDimension(unit, size.value.evaluate(resolver).toFloat(), displayMetrics)
    }

    /** Like toPx, rounded to whole pixels. */
    fun fixedToPx(size: FixedSize, displayMetrics: DisplayMetrics, resolver: ExpressionResolver): Float =
        toPx(size, displayMetrics, resolver).roundToInt().toFloat()

    /** Width, height and corner radius are scaled by multiplier; the stroke keeps its width. */
    fun roundedRectStyle(
        color: Int,
        width: Float,
        height: Float,
        radius: Float,
        multiplier: Float,
        strokeWidth: Float?,
        strokeColor: Int?,
    ): RoundedRectStyle =
        RoundedRectStyle(color, RoundedRectParams(width * multiplier, height * multiplier, radius * multiplier), strokeWidth, strokeColor)
}
