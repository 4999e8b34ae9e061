/*
 * Holds what showing and fading an action mode needs. The views, popup and runnables are fixed
 * when the host is built. The running fade and the current mode are mutable fields that callers
 * such as ActionModeFadeListener set and clear.
 */
package actionmode

import android.view.ActionMode
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import androidx.core.view.ViewPropertyAnimatorCompat

/**
 * The action-mode host: the sub-decor, the window, the popup showing the mode (or null), the
 * runnable that shows it, the action-mode view (or null), the running fade (or null) and the
 * current mode (or null). onActionModeFinished() tells the host's listener that the mode has
 * finished.
 */
class ActionModeHost(
    @JvmField val subDecor: View,
    @JvmField val window: Window,
    @JvmField val actionModePopup: PopupWindow?,
    @JvmField val showActionModePopup: Runnable,
    @JvmField val actionModeView: View?,
    private val onModeFinished: Runnable? = null,
) {
    @JvmField
    var fadeAnimation: ViewPropertyAnimatorCompat? = null

    @JvmField
    var actionMode: ActionMode? = null

    /**
     * Does nothing when the host was built without a finish callback.
     */
    fun onActionModeFinished() {
        onModeFinished?.run()
    }
}
