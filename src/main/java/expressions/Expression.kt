/*
 * A value computed on demand from an ExpressionResolver, so constants are wrapped as lambdas.
 */
package expressions

fun interface Expression<T> {
    fun evaluate(resolver: ExpressionResolver): T
}
