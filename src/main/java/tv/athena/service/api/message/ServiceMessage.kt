/*
 * Carries a raw byte payload tagged with uid, server and function name.
 */
package tv.athena.service.api.message

import tv.athena.core.sly.SlyMessage

class ServiceMessage(val uid: Long, val serverName: String, val funcName: String, val message: ByteArray) : SlyMessage
