/*
 * One quote to solve and its author, parsed from a levels array item.
 */
package model

data class Level(val text: String, val author: String)
