/*
 * Declares ImageHolder, an interface with no members of its own.
 */
package widget

interface ImageHolder
