/*
 * A shared byte holder, and @Volatile makes bytes written on one thread visible to readers on
 * others.
 */
package storage

/** Holds the bytes read from an InputSource. */
class Storage {
    @Volatile
    var content: ByteArray? = null
}
