/*
 * Turns an image load's outcome into a drawable for the setter. Success passes the drawable
 * through unchanged, and failure falls back to a flat color.
 */
package binding

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import app.core.TaggedHolder
import functions.Callback
import reporting.ErrorCollector

/**
 * Hands a loaded drawable to the setter. A failed load goes to the error collector, shows the
 * placeholder color and reaches the error handler.
 */
class ImageResultListener(
    private val errorCollector: ErrorCollector,
    private val drawableSetter: Callback,
    @Suppress("UNUSED_PARAMETER") holder: TaggedHolder,
    private val placeholderColor: Int,
    private val errorHandler: Callback,
) {
    fun onSuccess(drawable: Drawable) {
        drawableSetter.invoke(drawable)
    }

    /**
     * The placeholder is set before errorHandler runs, so the handler already finds the color in
     * place.
     */
    fun onError(error: Exception) {
        errorCollector.logError(error)
        drawableSetter.invoke(ColorDrawable(placeholderColor))
        errorHandler.invoke(error)
    }
}
