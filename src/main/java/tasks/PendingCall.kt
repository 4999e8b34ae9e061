/*
 * A marker type for the calls a Registry tracks until they complete.
 */
package tasks

interface PendingCall
