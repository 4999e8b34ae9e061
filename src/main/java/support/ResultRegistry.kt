/*
 * Plain state for an activity-result registry, with maps both ways between request codes and keys
 * and per-key lifecycle, callback and result storage. It holds no logic, so callers must keep the
 * two code and key maps consistent.
 */
package support

import android.os.Bundle

/**
 * An activity-result registry's state: request code -> key, key -> request code, key ->
 * lifecycle container, launched keys, key -> callback, key -> parsed pending result, and pending
 * results kept as parcelables.
 */
class ResultRegistry {
    @JvmField val requestCodeToKey = HashMap<Int, String>()
    @JvmField val keyToRequestCode = HashMap<String, Int>()
    @JvmField val keyToLifecycleContainer = HashMap<String, LifecycleContainer>()
    @JvmField val launchedKeys = ArrayList<String>()
    @JvmField val keyToCallback = HashMap<String, Any>()
    @JvmField val parsedPendingResults = HashMap<String, Any?>()
    @JvmField val pendingResults = Bundle()
}
