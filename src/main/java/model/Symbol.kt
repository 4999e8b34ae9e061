package model

/**
 * One tile of the board. given tiles show their letter; type 1 is a letter, 2 punctuation.
 */
data class Symbol(val letter: Char, val number: Int, val given: Boolean, var hideNumber: Boolean, val type: Int)
