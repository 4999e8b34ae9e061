/*
 * Each run starts a 200 ms animation of the view's alpha down to 0.
 */
package animation

import android.view.View

/**
 * Fades the view back out once it has flashed in.
 */
class ViewResetRunnable(private val view: View, private val tag: Int) : Runnable {
    override fun run() {
        view.animate().alpha(0f).setDuration(200).start()
    }
}
