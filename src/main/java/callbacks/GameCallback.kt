/*
 * Reacts to practice-board state changes. Only WIN does anything, sending the navigator back to
 * the menu, while GAME_OVER is ignored.
 */
package callbacks

import android.widget.LinearLayout
import app.cryptogram.ui.Destinations
import game.ui.GameFragment
import model.GameState
import settings.SaveConfig

/**
 * The practice board's state listener: once the board is solved the menu comes back.
 */
class GameCallback(
    private val fragment: GameFragment,
    private val saveConfig: SaveConfig,
    private val container: LinearLayout,
    private val tag: Int,
) : (GameState) -> Unit {

    override fun invoke(state: GameState) {
        if (state == GameState.WIN) fragment.navigator.goTo(Destinations.MENU)
    }
}
