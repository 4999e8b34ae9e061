/*
 * Indicator animations, which the style numbers in order as 1, 2 and 3.
 */
package model

enum class IndicatorAnimation {
    SCALE,
    WORM,
    SLIDER,
}
