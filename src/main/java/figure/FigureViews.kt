/*
 * Shows the figure's stages according to the lives left. The three images must be assigned before
 * showLives runs, or lateinit access throws.
 */
package figure

import android.view.View
import android.widget.ImageView
import model.Game

/**
 * The figure drawn stage by stage as lives are lost: stage n shows once n lives are gone.
 */
class FigureViews {
    lateinit var stage1Image: ImageView
    lateinit var stage2Image: ImageView
    lateinit var stage3Image: ImageView

    fun showLives(lives: Int) {
        listOf(stage1Image, stage2Image, stage3Image).forEachIndexed { index, image ->
            image.visibility = if (Game.LIVES - lives > index) View.VISIBLE else View.INVISIBLE
        }
    }
}
