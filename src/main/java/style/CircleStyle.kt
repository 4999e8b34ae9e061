/*
 * A circle item's color and its radius in pixels.
 */
package style

import shape.ItemShape

data class CircleStyle(val color: Int, val params: CircleParams) : ItemShape
