/*
 * A marker interface with no members of its own.
 */
package solver

interface VariableRow
