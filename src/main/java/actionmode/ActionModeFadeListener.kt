/*
 * Ends a fade of the action-mode view. On a fade-out (kind 2) it also hides the view, and in every
 * case it clears the host's fade reference and that fade's listener so the next fade starts clean.
 * holder.secondary must be an ActionModeHost, or the cast throws.
 */
package actionmode

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import app.core.TaggedHolder

/**
 * Listens to a fade of the action-mode view of the ActionModeHost in holder.secondary. Kind 2 is
 * a fade-out: when it ends the view is hidden. The finished fade is dropped from the host either
 * way.
 */
class ActionModeFadeListener(private val kind: Int, private val holder: TaggedHolder) : ViewPropertyAnimatorListenerAdapter() {
    override fun onAnimationEnd(view: View) {
        val host = holder.secondary as ActionModeHost
        if (kind == 2) host.actionModeView?.visibility = View.GONE
        host.fadeAnimation?.setListener(null)
        host.fadeAnimation = null
    }
}
