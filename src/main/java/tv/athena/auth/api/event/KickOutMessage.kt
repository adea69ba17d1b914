/*
 * Sly event carrying a kicked-out user's id, result code and description.
 */
package tv.athena.auth.api.event

import tv.athena.core.sly.SlyMessage

class KickOutMessage(private val userId: Long, private val code: Int, private val description: String) : SlyMessage
