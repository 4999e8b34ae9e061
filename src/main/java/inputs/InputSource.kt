/*
 * Opens a new stream, which CacheFactory closes after reading.
 */
package inputs

import java.io.InputStream

fun interface InputSource {
    fun open(): InputStream
}
