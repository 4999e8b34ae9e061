/*
 * An untyped no-argument function, which CacheFactory implements.
 */
package functions

fun interface Producer {
    fun invoke(): Any?
}
