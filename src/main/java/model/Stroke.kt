/*
 * Outline width, color and unit, each of which may be absent.
 */
package model

import expressions.Expression

class Stroke(val width: Expression<out Number>?, val color: Expression<Int>?, val unit: Expression<SizeUnit>? = null)
