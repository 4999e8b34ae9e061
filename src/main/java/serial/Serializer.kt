/*
 * A marker type for serializers, which CacheEntry may wrap, or null.
 */
package serial

interface Serializer
