/*
 * Handles taps on hidden letter tiles. Type 0 works on a CryptogramFragment and any other type on
 * a GameFragment; the fragment must match its type, or the cast throws. Both modes move the
 * highlight from the fragment's current tile to the tapped one and make its letter the game's
 * selected letter.
 */
package app.cryptogram.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import game.ui.GameFragment
import dialogs.HintDialog
import model.Symbol

class SymbolClickListener(val fragment: Fragment,
                          val textView: TextView,
                          val symbol: Symbol,
                          val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> cryptogramMode()
            else -> classicMode()
        }
    }

    private fun classicMode() = with(fragment as GameFragment) {
        highlight(currentTextView, false)
        highlight(textView, true)
        currentTextView = textView
        game.selectedChar = symbol.letter
    }

    private fun cryptogramMode() = with(fragment as CryptogramFragment) {
        setTileHighlight(currentTextView,false)
        setTileHighlight(textView, true)
        currentTextView = textView
        val letter = symbol.letter
        game.selectedChar = letter
        // In hint mode the tap spends one hint, never going below zero, and opens HintDialog with
        // the letter under the key hint. It then restores the keyboard.
        if (hintMode) {
            if (game.hints > 0) {
                game.hints--
            }
            hintCountText.text = "${game.hints}x"
            val hintDialog = HintDialog()
            val bundle = Bundle()
            bundle.putChar("hint", letter)
            hintDialog.arguments = bundle
            hintDialog.show(fragment.parentFragmentManager, "Hint dialog")
            keyBoardView.visibility = View.VISIBLE
            hintTextView.visibility = View.GONE
            hintMode = false
        }
    }
}
