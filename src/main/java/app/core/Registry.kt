/*
 * Tracks pending calls and forwards image loads to an optional ImageLoader. The constructor used
 * decides whether the Registry has a context or a loader, never both.
 */
package app.core

import android.content.Context
import imageloader.ImageLoadCallback
import imageloader.ImageLoader
import imageloader.LoadReference
import tasks.PendingCall
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks pending calls until they complete, and forwards image loads to its ImageLoader. Made
 * from a Context it keeps the application context and has no loader.
 */
class Registry private constructor(val context: Context?, private val loader: ImageLoader?) {
    constructor(context: Context) : this(context.applicationContext, null)

    constructor(loader: ImageLoader) : this(null, loader)

    /**
     * The concurrent map lets calls be added and removed from different threads, and it rejects
     * null keys and values.
     */
    val calls: MutableMap<PendingCall, Any> = ConcurrentHashMap()

    fun loadImage(url: String, callback: ImageLoadCallback): LoadReference = loader().loadImage(url, callback)

    fun loadImageBytes(url: String, callback: ImageLoadCallback): LoadReference = loader().loadImageBytes(url, callback)

    /**
     * Throws IllegalStateException with this message on a Registry built from a Context, so image
     * loading works only on loader-built instances.
     */
    private fun loader(): ImageLoader = checkNotNull(loader) { "No ImageLoader in this Registry" }

    companion object {
        /** The shared Registry of the application context, set under the class lock. */
        @JvmStatic
        var instance: Registry? = null
    }
}
