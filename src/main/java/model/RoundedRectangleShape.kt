/*
 * The item size and corner radius as FixedSizes, with an optional fill color and stroke.
 */
package model

import expressions.Expression

class RoundedRectangleShape(
    val itemWidth: FixedSize,
    val itemHeight: FixedSize,
    val cornerRadius: FixedSize,
    val backgroundColor: Expression<Int>? = null,
    val stroke: Stroke? = null,
)
