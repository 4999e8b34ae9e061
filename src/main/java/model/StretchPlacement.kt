/*
 * Spacing between items plus how many items may show at once.
 */
package model

import expressions.Expression

class StretchPlacement(val itemSpacing: FixedSize, val maxVisibleItems: Expression<out Number>)
