/*
 * Places items a fixed distance apart, measured from center to center.
 */
package model

class DefaultPlacement(val spaceBetweenCenters: FixedSize)
