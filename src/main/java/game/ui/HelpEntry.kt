/*
 * A value type pairing a letter with its number and a highlight flag.
 */
package game.ui

data class HelpEntry(val letter: Char, val number: Int, val highlighted: Boolean)
