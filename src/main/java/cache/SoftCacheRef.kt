/*
 * Caches a value behind a SoftReference and calls the factory again whenever the collector has
 * cleared it.
 */
package cache

import java.lang.ref.SoftReference

/** A softly held value that is rebuilt through its factory once the reference is cleared. */
class SoftCacheRef {
    @Volatile
    var reference: SoftReference<Any?> = SoftReference(null)

    @Synchronized
    fun getOrSet(factory: CacheFactory): Any? {
        // A null value counts as missing, so a factory that returns null runs on every call.
        reference.get()?.let { return it }
        val value = factory.invoke()
        reference = SoftReference(value)
        return value
    }
}
