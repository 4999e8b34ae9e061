/*
 * Holds nine float weights, all starting at zero.
 */
package solver

class Variable {
    val weights = FloatArray(9)
}
