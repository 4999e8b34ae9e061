/*
 * Wraps a StretchPlacement so it can stand as an ItemPlacement.
 */
package model

class StretchItemPlacement(val value: StretchPlacement) : ItemPlacement
