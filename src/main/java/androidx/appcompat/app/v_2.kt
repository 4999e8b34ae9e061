package androidx.appcompat.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.core.TaggedHolder

/**
 * Listens to a fade of the action-mode view of the F in holder.secondary. Kind 2 is a fade-out:
 * when it ends the view is hidden. The finished fade is dropped from the host either way.
 */
class v_2(private val kind: Int, private val holder: TaggedHolder) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val host = holder.secondary as F
        if (kind == 2) host.w?.visibility = View.GONE
        host.z_3?.setListener(null)
        host.z_3 = null
    }
}
