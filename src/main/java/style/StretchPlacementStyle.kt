/*
 * How many items may show, and the pixel spacing between them.
 */
package style

data class StretchPlacementStyle(val maxVisibleItems: Int, val itemSpacing: Float) : PlacementStyle
