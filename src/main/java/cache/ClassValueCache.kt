/*
 * getOrPut on the concurrent map gives each class exactly one SoftCacheRef, created on first
 * request.
 */
package cache

import java.util.concurrent.ConcurrentHashMap

/** One SoftCacheRef per class. */
class ClassValueCache {
    private val refs = ConcurrentHashMap<Class<*>, SoftCacheRef>()

    fun get(type: Class<*>): SoftCacheRef = refs.getOrPut(type) { SoftCacheRef() }
}
