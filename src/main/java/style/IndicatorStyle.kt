package style

import shape.ItemShape

/** animation: 1 scale, 2 worm, 3 slider. */
data class IndicatorStyle(
    val animation: Int,
    val activeShape: ItemShape,
    val inactiveShape: ItemShape,
    val minimumShape: ItemShape,
    val itemsPlacement: PlacementStyle,
)
