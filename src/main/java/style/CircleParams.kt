/*
 * A circle's radius in pixels.
 */
package style

data class CircleParams(val radius: Float)
