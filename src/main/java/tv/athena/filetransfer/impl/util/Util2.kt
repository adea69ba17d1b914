/*
 * Declares Util2, an empty singleton object with no members.
 */
package tv.athena.filetransfer.impl.util

object Util2
