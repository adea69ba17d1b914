package tv.athena.service.api

/** A broadcast group to subscribe to: its type (top id) and its id. */
data class BroadcastGroup(val groupType: Long, val groupId: Long)
