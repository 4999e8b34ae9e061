/*
 * A marker interface with no members of its own.
 */
package sources

interface SourceInfo
