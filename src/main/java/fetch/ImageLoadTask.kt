/*
 * Downloads and decodes an image on whatever thread runs the task. A failed read or undecodable
 * data becomes an IOException, and the bitmap or error then goes to ImageReadyCallback.
 */
package fetch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import callbacks.ImageReadyCallback
import java.io.IOException
import java.net.URL

/**
 * Reads and decodes the image at url. A synchronous task hands the result on in the running
 * thread; otherwise it is posted to the main thread, unless the load was cancelled meanwhile.
 */
class ImageLoadTask(private val url: String, private val synchronous: Boolean, private val callback: ImageReadyCallback) : Runnable {
    override fun run() {
        val result: Any = try {
            // decodeStream returns null for data it cannot decode, so null becomes an IOException
            // and both failures take the same path.
            URL(url).openStream().use { BitmapFactory.decodeStream(it) } ?: IOException("Cannot decode the image at $url")
        } catch (e: IOException) {
            e
        }
        if (synchronous) {
            deliver(result)
        } else if (!Thread.currentThread().isInterrupted) {
            // Posting runs the callback, and the view work it does, on the main thread.
            Handler(Looper.getMainLooper()).post { deliver(result) }
        }
    }

    private fun deliver(result: Any) {
        if (result is Exception) callback.onError(result) else callback.onImage(result as Bitmap)
    }
}
