/*
 * A single Runnable and Producer whose tag picks one of two jobs. first and second are cast to the
 * types that tag needs, so wrong types throw ClassCastException, and any other tag throws
 * IllegalStateException.
 */
package cache

import app.core.TaggedHolder
import functions.Callback
import functions.Producer
import inputs.InputSource
import serial.Serializer
import storage.Storage

/**
 * Tag 0 (first: a TaggedHolder with a Callback in primary, second: a KClass): invoke()
 * makes the CacheEntry of the callback's Serializer for that class.
 * Tag 5 (first: an InputSource, second: a TaggedHolder with a Storage in primary): run() reads
 * everything the source holds into that Storage.
 */
class CacheFactory(private val first: Any?, private val tag: Int, private val second: Any?) : Runnable, Producer {
    override fun run() {
        invoke()
    }

    override fun invoke(): Any? = when (tag) {
        0 -> CacheEntry(((first as TaggedHolder).primary as Callback).invoke(second) as Serializer?)
        5 -> {
            // use closes the stream even when reading fails, and the whole content is read into
            // memory.
            val bytes = (first as InputSource).open().use { it.readBytes() }
            ((second as TaggedHolder).primary as Storage).content = bytes
            // Returning the bytes lets a SoftCacheRef cache the same array the Storage holds.
            bytes
        }
        else -> throw IllegalStateException("Unknown CacheFactory tag $tag")
    }
}
