/*
 * A rectangle item's color, pixel sizes and optional stroke.
 */
package style

import shape.ItemShape

data class RoundedRectStyle(
    val color: Int,
    val params: RoundedRectParams,
    val strokeWidth: Float?,
    val strokeColor: Int?,
) : ItemShape
