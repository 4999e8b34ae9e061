/*
 * Holds one round's counters. checkGuess is the only method here that changes them, and it reports
 * through the optional onOptionPicked hook and the required state listener.
 */
package model

import android.widget.TextView

/**
 * One round. letterCounts holds, for each letter, how many of its tiles are still hidden. A
 * correct guess uses one up; onOptionPicked hears of each letter that has none left, and the
 * state listener hears of the win once no letter has any.
 */
class Game(private val stateListener: (GameState) -> Unit) {
    var hints = 3
    var lives = LIVES
    var letterCounts = mutableMapOf<Char, Int>()
    var totalLetters = 0
    var selectedChar: Char? = null
    var onOptionPicked: ((Char) -> Unit)? = null

    /**
     * True when char is the selected tile's letter. key is the key that was pressed.
     */
    fun checkGuess(key: TextView, char: Char): Boolean {
        // A wrong letter returns false and leaves the counts, totalLetters and lives untouched.
        if (char != selectedChar) return false
        val left = (letterCounts[char] ?: 0) - 1
        letterCounts[char] = left
        totalLetters--
        if (left == 0) onOptionPicked?.invoke(char)
        // Counts at zero or below count as done. For example, with {A=1, B=0}, guessing A sets A
        // to 0, fires onOptionPicked('A') and then WIN.
        if (letterCounts.values.all { it <= 0 }) onStateChanged(GameState.WIN)
        return true
    }

    fun onStateChanged(state: GameState) = stateListener(state)

    companion object {
        /** The lives a cryptogram starts with, one for each stage of the figure. */
        const val LIVES = 3
    }
}
