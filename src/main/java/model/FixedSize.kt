/*
 * A number with a unit, both expressions, and the unit defaults to DP.
 */
package model

import expressions.Expression

class FixedSize(val value: Expression<out Number>, val unit: Expression<SizeUnit> = Expression { SizeUnit.DP })
