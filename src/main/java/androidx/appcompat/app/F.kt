package androidx.appcompat.app

import actionmode.ActionMode
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.Window
import android.widget.PopupWindow

/**
 * The action-mode host: C the sub-decor, m the window, x the popup showing the mode (or null),
 * y the runnable that shows it, w the action-mode view (or null), z_3 the running fade (or null),
 * v the current mode (or null). I() tells the host's listener that the mode has finished.
 */
class F(
    @JvmField val C: View,
    @JvmField val m: Window,
    @JvmField val x: PopupWindow?,
    @JvmField val y: Runnable,
    @JvmField val w: View?,
    private val onModeFinished: Runnable? = null,
) {
    @JvmField
    var z_3: ViewPropertyAnimator? = null

    @JvmField
    var v: ActionMode? = null

    fun I() {
        onModeFinished?.run()
    }
}
