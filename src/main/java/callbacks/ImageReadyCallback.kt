/*
 * Adapts bitmap results to ImageResultListener, wrapping each bitmap in a BitmapDrawable built
 * from the view's resources.
 */
package callbacks

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import binding.ImageResultListener

/** Kind 4, the only one: a loaded bitmap goes on as a BitmapDrawable of the view's resources. */
class ImageReadyCallback(private val listener: ImageResultListener, kind: Int, private val view: View) {
    init {
        // Any kind other than 4 throws IllegalArgumentException at construction.
        require(kind == 4) { "Unknown ImageReadyCallback kind $kind" }
    }

    fun onImage(bitmap: Bitmap) {
        listener.onSuccess(BitmapDrawable(view.resources, bitmap))
    }

    fun onError(error: Exception) {
        listener.onError(error)
    }
}
