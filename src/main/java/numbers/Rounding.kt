package numbers

object Rounding {
    /** Half up; NaN gives 0 and out-of-range values the Int bounds. */
    fun roundToInt(value: Float): Int = Math.round(value)
}
