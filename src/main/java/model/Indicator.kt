/*
 * Describes a page indicator as expressions, and the optional shapes and placement may be null. By
 * default active items are 1.3 and minimum items 0.5 times the base size, the animation scales,
 * and centers are 15 dp apart.
 */
package model

import expressions.Expression

class Indicator(
    val shape: IndicatorShape,
    val activeItemColor: Expression<Int>,
    val inactiveItemColor: Expression<Int>,
    val activeItemSize: Expression<out Number> = Expression { 1.3 },
    val minimumItemSize: Expression<out Number> = Expression { 0.5 },
    val animation: Expression<IndicatorAnimation> = Expression { IndicatorAnimation.SCALE },
    val spaceBetweenCenters: FixedSize = FixedSize(Expression { 15 }),
    val activeShape: RoundedRectangleShape? = null,
    val inactiveShape: RoundedRectangleShape? = null,
    val inactiveMinimumShape: RoundedRectangleShape? = null,
    val itemsPlacement: ItemPlacement? = null,
)
