/*
 * Singleton object declared with no members.
 */
package tv.athena.share.api

object ShareHolder {
}
