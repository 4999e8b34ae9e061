/*
 * Blanks the number label of every tile whose letter has no hidden tiles left. The tag chooses
 * which fragment's label map is searched.
 */
package handlers

import androidx.fragment.app.Fragment
import app.cryptogram.ui.CryptogramFragment
import game.ui.GameFragment
import views.OptionViews

/**
 * Called when a guess fills a letter's last hidden tile: the letter's number is hidden on every
 * tile. tag 1 is the cryptogram, any other the practice board.
 */
class OptionHandler(
    private val optionViews: OptionViews,
    private val tag: Int,
    private val fragment: Fragment,
) : (Char) -> Unit {

    override fun invoke(letter: Char) {
        val numbers = if (tag == 1) (fragment as CryptogramFragment).letterViews else (fragment as GameFragment).counterViews
        // Map keys are the labels and values their letters. The loop covers the whole map, so
        // every label of the letter is cleared.
        for ((number, char) in numbers) if (char == letter) number.text = ""
    }
}
