/*
 * Wraps a RoundedRectangleShape so it can stand as an IndicatorShape.
 */
package model

class RoundedRectangleShapeVariant(val value: RoundedRectangleShape) : IndicatorShape
