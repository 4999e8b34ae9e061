/*
 * One row of board tiles, held as a list of Symbols.
 */
package model

data class SymbolRow(val symbols: List<Symbol>)
