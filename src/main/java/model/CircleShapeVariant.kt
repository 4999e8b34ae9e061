/*
 * Wraps a CircleShape so it can stand as an IndicatorShape.
 */
package model

class CircleShapeVariant(val value: CircleShape) : IndicatorShape
