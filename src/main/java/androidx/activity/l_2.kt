package androidx.activity

import android.os.Bundle
import support.LifecycleContainer

/**
 * An activity-result registry's state: a request code -> key, b key -> request code, c_4 key ->
 * lifecycle container, d launched keys, e key -> callback, f key -> pending result, g pending
 * results kept as parcelables.
 */
class l_2 {
    @JvmField val a = HashMap<Int, String>()
    @JvmField val b = HashMap<String, Int>()
    @JvmField val c_4 = HashMap<String, LifecycleContainer>()
    @JvmField val d = ArrayList<String>()
    @JvmField val e = HashMap<String, Any>()
    @JvmField val f = HashMap<String, Any?>()
    @JvmField val g = Bundle()
}
