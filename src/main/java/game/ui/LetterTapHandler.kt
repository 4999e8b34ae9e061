/*
 * Handles a tap on an option letter, with the tapped view and its character. It asks the game to
 * check the guess, and on success reveals the letter in the fragment's current tile. It then moves
 * both the pulsing option tile and the current board tile forward through their queues. A wrong
 * guess only animates the given view.
 */
package game.ui

import animation.ViewResetRunnable

import views.OptionViews

import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView

import java.util.LinkedList

import kotlin.jvm.internal.Ref

class LetterTapHandler(
    private val fragment: GameFragment,
    private val animatorHolder: Ref.ObjectRef<Any>,
    private val symbolQueue: LinkedList<View>,
    private val activeHolder: Ref.ObjectRef<Any>,
    private val view: View,
    private val optionViews: OptionViews,
) : Function2<TextView, Char, Unit> {
    override fun invoke(textview: TextView, character: Char) {
        if (fragment.game.checkGuess(textview, character)) {
            // Cancelling leaves the view at whatever scale the pulse had reached, so the scale is
            // reset to 1 right after.
            var objectAnimator: ObjectAnimator = animatorHolder.element as ObjectAnimator
            objectAnimator.cancel()
            textview.scaleX = 1f
            textview.scaleY = 1f
            // The tapped view is removed wherever it sits in the queue, not only at the head. The
            // next pulse then goes to the new head, and none starts when the queue is empty.
            symbolQueue.remove(textview)
            activeHolder.element = symbolQueue.peek()
            if (activeHolder.element != null) {
                animatorHolder.element = optionViews.startPulse(activeHolder.element as View)
            }
            fragment.currentTextView.text = character.toString()
            fragment.currentTextView.setOnClickListener(null)
            fragment.highlight(fragment.currentTextView, false)
            // Pair equality compares both parts, so this removes the entry only when character
            // equals the letter stored for the current tile.
            fragment.pendingButtons.remove(Pair(fragment.currentTextView, character))
            if (fragment.pendingButtons.peek() != null) {
                fragment.currentTextView = fragment.pendingButtons.peek().first
                fragment.highlight(fragment.currentTextView, true)
                fragment.game.selectedChar = fragment.pendingButtons.element().second
            }
        } else view.animate().alpha(1F).setDuration(200).withEndAction(ViewResetRunnable(view, 3)).start()
    }
}
