/*
 * A circle described only by its radius as a FixedSize.
 */
package model

class CircleShape(val radius: FixedSize)
