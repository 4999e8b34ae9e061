/*
 * The pixel distance between neighbouring item centers.
 */
package style

data class DefaultPlacementStyle(val spaceBetweenCenters: Float) : PlacementStyle
