/*
 * Either a default or a stretch placement of indicator items.
 */
package model

interface ItemPlacement
