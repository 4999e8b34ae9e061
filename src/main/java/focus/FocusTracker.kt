/*
 * A marker interface with no members of its own.
 */
package focus

interface FocusTracker
