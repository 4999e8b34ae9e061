/*
 * A marker interface with no members of its own.
 */
package settings

interface Settings
