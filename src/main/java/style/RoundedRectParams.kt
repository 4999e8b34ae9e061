/*
 * A rectangle item's width, height and corner radius in pixels.
 */
package style

data class RoundedRectParams(val itemWidth: Float, val itemHeight: Float, val cornerRadius: Float)
