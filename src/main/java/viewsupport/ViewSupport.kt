package viewsupport

import android.view.View
import android.view.ViewPropertyAnimator

object ViewSupport {
    /** The view's own property animator; a view has only one, so a new fade replaces the running one. */
    fun animate(view: View): ViewPropertyAnimator = view.animate()
}
