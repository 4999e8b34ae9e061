/*
 * The handle returned by each ImageLoader load, and it declares no members.
 */
package imageloader

interface LoadReference
