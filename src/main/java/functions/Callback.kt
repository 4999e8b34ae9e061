/*
 * An untyped one-argument function, so callers cast both argument and result.
 */
package functions

fun interface Callback {
    fun invoke(value: Any?): Any?
}
