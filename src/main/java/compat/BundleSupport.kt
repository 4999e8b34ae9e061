package compat

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

object BundleSupport {
    /** The typed lookup from API 33 on; before it, the untyped one filtered by class. */
    fun <T : Parcelable> getParcelable(bundle: Bundle, key: String, type: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(key, type)
        } else {
            @Suppress("DEPRECATION")
            type.cast(bundle.getParcelable<Parcelable>(key)?.takeIf { type.isInstance(it) })
        }
}
