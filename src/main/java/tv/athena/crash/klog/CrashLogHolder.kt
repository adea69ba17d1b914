/*
 * Declares an empty class with no members or behavior.
 */
package tv.athena.crash.klog

class CrashLogHolder
