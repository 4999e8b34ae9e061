package viewsupport

import android.view.View

object InsetsSupport {
    fun requestApplyInsets(view: View) {
        view.requestApplyInsets()
    }
}
