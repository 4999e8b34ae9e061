/*
 * Handles the cryptogram's end states. On a win it advances the saved level index and opens the
 * quote screen with the solved level's text and author. On game over it reloads the cryptogram
 * screen, so the level starts again.
 */
package state

import android.content.Context
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import app.cryptogram.ui.CryptogramFragment
import app.cryptogram.ui.Destinations
import figure.FigureViews
import model.GameState
import model.Level

/**
 * The cryptogram's state listener. A win saves the next level index, wrapping to the first level
 * after the last, and shows the level's quote; game over starts the level again.
 */
class StateHandler(
    private val fragment: CryptogramFragment,
    private val textContainer: LinearLayout,
    private val figureViews: FigureViews,
    private val level: Level,
    private val tag: Int,
) : (GameState) -> Unit {

    override fun invoke(state: GameState) {
        when (state) {
            GameState.WIN -> {
                val shared = fragment.thisContext.getSharedPreferences("cryptogram_my", Context.MODE_PRIVATE)
                // For example, with 10 levels and saved index 9, (9 + 1) % 10 = 0 goes back to the
                // first level. An empty level list makes this throw ArithmeticException.
                val next = (shared.getInt("level", 0) + 1) % fragment.viewModel.levels.size
                // apply writes in the background, but reads see the new value at once, so the next
                // cryptogram loads the right level.
                shared.edit().putInt("level", next).apply()
                fragment.navigator.goTo(Destinations.QUOTE, bundleOf("quote" to level.text, "author" to level.author))
            }
            GameState.GAME_OVER -> fragment.navigator.goTo(Destinations.CRYPTOGRAM)
        }
    }
}
