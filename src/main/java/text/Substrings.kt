package text

object Substrings {
    /** The part after the first delimiter, or the whole string without one. */
    fun after(s: String, delimiter: String): String = s.substringAfter(delimiter)
}
