/*
 * Either the default or the stretch placement, in pixels.
 */
package style

interface PlacementStyle
