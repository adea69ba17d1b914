/*
 * Carries a raw byte payload tagged with uid, group type, group id, server and function name.
 */
package tv.athena.service.api.message

import tv.athena.core.sly.SlyMessage

class GroupMessage2(val uid: Long, val groupType: Long, val groupId: Long, val serverName: String, val funcName: String, val message: ByteArray) : SlyMessage
