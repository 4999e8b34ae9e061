package cache

import serial.Serializer

/** Wraps a serializer so that a null one can be cached too. */
class CacheEntry(val value: Serializer?)
