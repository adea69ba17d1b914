/*
 * Contract with a single apply step that returns a Boolean result.
 */
package tv.athena.share.api

interface IShareConfig {

    fun apply(): Boolean
}
