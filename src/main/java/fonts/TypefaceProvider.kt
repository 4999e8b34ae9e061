/*
 * Returns the typeface for a numeric weight, and null is allowed.
 */
package fonts

import android.graphics.Typeface

fun interface TypefaceProvider {
    fun getTypefaceFor(weight: Int): Typeface?
}
