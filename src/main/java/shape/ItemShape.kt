package shape

/** A drawn indicator item: a RoundedRectStyle or a CircleStyle, sizes in pixels. */
interface ItemShape
