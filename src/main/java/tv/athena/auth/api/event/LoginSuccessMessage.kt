/*
 * Sly event posted after a completed login, carrying the logged-in user id.
 */
package tv.athena.auth.api.event

import tv.athena.core.sly.SlyMessage

class LoginSuccessMessage(val userId: Long) : SlyMessage
