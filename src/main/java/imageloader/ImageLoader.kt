/*
 * Loads images or raw image bytes by URL and reports through ImageLoadCallback. The default
 * methods drop the options and forward to the two-argument forms, which are all an implementer
 * must supply.
 */
package imageloader

interface ImageLoader {
    fun loadImage(imageUrl: String, callback: ImageLoadCallback): LoadReference

    fun loadImageBytes(imageUrl: String, callback: ImageLoadCallback): LoadReference

    /** The options are hints a loader may ignore. */
    fun loadImage(imageUrl: String, callback: ImageLoadCallback, options: Int): LoadReference = loadImage(imageUrl, callback)

    fun loadImageBytes(imageUrl: String, callback: ImageLoadCallback, options: Int): LoadReference =
        loadImageBytes(imageUrl, callback)

    /** null when the loader does not say. */
    fun hasSvgSupport(): Boolean? = null
}
