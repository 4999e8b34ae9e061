/*
 * The base for keyboards. Subclasses find and wire the keys and name the highlighted ones, while
 * this class adapts lambdas to KeyClickListener, copies the highlighted keys into a queue and
 * pulses a key.
 */
package views

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import java.util.LinkedList

/**
 * A keyboard of letter keys. The highlighted keys are those the practice board needs, in the
 * order it needs them.
 */
abstract class OptionViews {
    abstract fun findViews(view: View)
    abstract fun setClickListeners(listener: KeyClickListener)
    abstract fun getHighlightedViews(): LinkedList<TextView>

    fun setClickListeners(action: (TextView, Char) -> Unit) = setClickListeners(KeyClickListener(4, action))

    /** The highlighted keys still to pulse, the next one at the head. */
    fun tileQueue(): LinkedList<View> = LinkedList(getHighlightedViews())

    /** Pulses the key until the returned animator is cancelled. */
    fun startPulse(view: View): ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f)
    ).apply {
        duration = 500
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        start()
    }
}
