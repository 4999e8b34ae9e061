/*
 * The units a FixedSize may use, which Dimensions maps to TypedValue units.
 */
package model

/** The order matters: TaggedHolder maps the ordinals 0, 1, 2 to TypedValue's DIP, SP and PX. */
enum class SizeUnit {
    DP,
    SP,
    PX,
}
