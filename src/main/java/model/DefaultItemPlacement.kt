/*
 * Wraps a DefaultPlacement so it can stand as an ItemPlacement.
 */
package model

class DefaultItemPlacement(val value: DefaultPlacement) : ItemPlacement
