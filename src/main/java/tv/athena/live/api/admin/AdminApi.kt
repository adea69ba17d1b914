/*
 * Component contract for room moderation. It covers kicking users, muting their speech, granting
 * or revoking room-manager rights, and querying admin or chat-disabled status. Operations report
 * through Callback with onSuccess or onFailed. The chat-disabled query answers through its own
 * boolean callback instead of a return value.
 */
package tv.athena.live.api.admin

import androidx.collection.ArrayMap
import tv.athena.live.base.arch.IComponentApi

interface AdminApi : IComponentApi {

    fun initAdminView(uidMap: ArrayMap<String, Int>)

    /**
     * The get and argument-free remove calls give the caller access to a single kick-out callback
     * rather than a list.
     */
    fun addUserKickOutCallback(callback: IKickOutCallback?)

    fun getUserKickOutCallback(): IKickOutCallback?

    fun removeUserKickOutCallback()

    fun kickOutUser(targetUid: Long, seconds: Int, callback: Callback?)

    fun blockUserSpeaker(targetUid: Long, op: Boolean, callback: Callback?)

    /**
     * op chooses between granting and revoking manager rights for targetUid in room sid.
     */
    fun setLiveRoomManager(sid: Long, targetUid: Long, op: Boolean, callback: Callback?)

    fun isAdministor(targetUid: Long, topSid: Long): Boolean

    fun isChatDisableUser(targetUid: Long, topSid: Long, callback: QueryChatDisableUserCallback)

    interface IKickOutCallback {
        fun onKickOut()
    }

    interface Callback {
        fun onSuccess()
        fun onFailed()
    }

    interface QueryChatDisableUserCallback {
        fun onQuery(result: Boolean)
    }
}
