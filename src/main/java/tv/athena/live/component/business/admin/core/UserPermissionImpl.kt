/*
 * Keeps per-channel caches of channel managers and chat-disabled uids, and sends admin requests
 * through ChannelModel, reporting results through callbacks. onCreate stores the local uid and
 * channel, starts both list fetches and subscribes through SlyFacade, so group-message notices
 * keep the caches current until onDestroy unsubscribes. Notices apply only when their sid equals
 * the stored topSid; a kick broadcast naming the local uid fires the kick-out callback, or shows a
 * toast when none is set. isAdministor reads only the cache, so it returns false until a manager
 * list has arrived.
 */
package tv.athena.live.component.business.admin.core

import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfChannel
import com.yy.liveplatform.proto.nano.LpfUser
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.SlyFacade
import tv.athena.live.api.admin.AdminApi
import tv.athena.live.chatroom.R
import tv.athena.live.component.business.channel.model.ChannelModel
import tv.athena.live.utils.AthliveLog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.message.GroupMessage2
import tv.athena.util.toast.ToastUtil

class UserPermissionImpl : IUserPermission {

    /**
     * Both stay 0 until onCreate runs; blockUserSpeaker and kickOutUser send whatever topSid holds
     * at call time, so they need onCreate first.
     */
    private var topSid: Long = 0
    private var myUid: Long = 0
    val tag = "UserPermissionImpl"
    /**
     * Only GroupMessage2 messages whose funcName equals one of these two strings are parsed; all
     * others are ignored.
     */
    private val refreshNoticeType = "channelManagerRefreshNotice"
    private val broadcastNoticeType = "channelManageNoticeBroadcast"
    /**
     * Checked when a broadcast names myUid; while it is null a toast is shown instead.
     */
    private var kickOutCallback: AdminApi.IKickOutCallback? = null

    //KEY: toppSid
    val channelManagersByTopSid = HashMap<Long, ArrayList<LpfChannel.ChannelManager>>()
    //KEY: toppSid
    val chatDisableUidsByTopSid = HashMap<Long, ArrayList<Long>>()

    override fun onCreate(myUid: Long, topSid: Long, streamerId: Long) {
        AthliveLog.logInfo(tag, "$topSid")
        this.topSid = topSid
        this.myUid = myUid
        // Both fetches are asynchronous, so the caches stay empty until their responses arrive.
        getAdminList(this.topSid)
        getChatDisableUserList(this.topSid)
        SlyFacade.subscribe(this)
    }

    override fun onDestroy() {
        // The caches are left as they are; only notice delivery stops.
        SlyFacade.unsubscribe(this)
    }

    /**
     * receive remove admin event / update admin event
     */

    @MessageBinding
    fun onReceiveMangerUpdateEvent(event: GroupMessage2) {
        if (event.funcName == refreshNoticeType) { //管理员信息刷新通知
            try {
                // A parse failure is caught and logged, and the cache keeps its previous list.
                val notice = LpfChannel.ChannelManagerRefreshNotice.parseFrom(event.message)
                AthliveLog.logInfo(tag, "update sid = ${notice.sid}")
                // Notices for any other sid are dropped, so only the channel given to onCreate is
                // refreshed this way.
                if (notice.sid == topSid) {
                    channelManagersByTopSid.remove(notice.sid)
                    channelManagersByTopSid[notice.sid] =
                        notice.channelManagerList.toCollection(ArrayList())
                }
            } catch (throwable: Throwable) {
                AthliveLog.logInfo(tag, "parse error event ${event}")
            }
        }

        if (event.funcName == broadcastNoticeType) { //禁言和踢人通知
            try {
                val boradcast = LpfChannel.ChannelManageNoticeBoradcast.parseFrom(event.message)
                AthliveLog.logInfo(tag, "update hunc message sid")
                if (boradcast.sid == topSid) {
                    // opera 0 replaces the cached muted uids with the broadcast's list, and opera
                    // 2 runs the kick check; any other value changes nothing.
                    if (boradcast.opera == 0) {
                        chatDisableUidsByTopSid.remove(boradcast.sid)
                        chatDisableUidsByTopSid[boradcast.sid] =
                            boradcast.uids.toCollection(ArrayList())
                    }

                    if (boradcast.opera == 2 && boradcast.uids.size > 0) {
                        // For example, uids [5, myUid] triggers the kick handling, while uids [5]
                        // does nothing on this client.
                        if (boradcast.uids.contains(myUid)) {
                            // The toast and the callback are mutually exclusive: with a callback
                            // set, no toast is shown.
                            if (kickOutCallback == null) {
                                ToastUtil.showTextRes(R.string.kick_bekick_by_admins)
                            }
                            kickOutCallback?.onKickOut()
                        }
                    }
                }
            } catch (throwable: Throwable) {
                AthliveLog.logInfo(tag, "parse error event ${event}")
            }

        }
    }

    /**
     * 是否是房间管理员
     */
    override fun isAdministor(targetUid: Long, topSid: Long): Boolean {
        // A non-positive sid is rejected before the cache lookup and returns false.
        if (topSid <= 0) {
            AthliveLog.logErrorFormatted(tag, "topSid is invalided !")
            return false
        }
        val channelManagerList = channelManagersByTopSid[topSid]
        channelManagerList?.let { list ->
            for (channelManager in list) {
                if (channelManager.userInfo.uid == targetUid) {
                    // Only roles 1 and 2 count, so a listed uid with role 3 still yields false.
                    if (channelManager.channelRole == 1 || channelManager.channelRole == 2) {
                        return true
                    }
                }
            }
        }
        // Also reached when no list is cached for this sid or the uid is absent.
        return false
    }

    override fun getAdminList(sid: Long) {
        // No request is sent for a non-positive sid, and the cache is unchanged.
        if (sid <= 0) {
            AthliveLog.logErrorFormatted(tag, "getAdminList topSid is invalided !")
            return
        }

        ChannelModel.getChannelManagers(sid, object : ServiceUtils.CallBack<LpfChannel.GetChannelManagersResp>{
            // Supplies a new empty response object on each call.
            override fun get(): LpfChannel.GetChannelManagersResp = createResponse()

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                AthliveLog.logInfo(tag, "onMessageFail errorCode = $errorCode$ex")
            }

            override fun onMessageSuccess(response: ServiceResponse<LpfChannel.GetChannelManagersResp>) {
                // A non-zero code leaves the cache untouched, and the caller gets no signal either
                // way.
                if (response.message.code == 0) {
                    try {
                        val channelManagerList =
                            response.message.channelManagers
                                .toCollection(ArrayList())
                        // Stored under the requested sid, not the stored topSid, while refresh
                        // notices update only the stored topSid's entry.
                        channelManagersByTopSid.remove(sid)
                        channelManagersByTopSid[sid] = channelManagerList
                    } catch (throwable: Throwable) {
                        AthliveLog.logErrorFormatted(tag, "$throwable")
                    }
                }
            }

            fun createResponse() = LpfChannel.GetChannelManagersResp()
        })
    }


    override fun isChatDisableUser(
        targetUid: Long,
        topSid: Long,
        callback: AdminApi.QueryChatDisableUserCallback
    ) {
        // Returns without calling the callback, so the caller gets no answer for a non-positive
        // sid.
        if (topSid <= 0) {
            AthliveLog.logErrorFormatted(tag, "topSid is invalided !")
            return
        }

        // Asks the server on every call; chatDisableUidsByTopSid is not consulted.
        ChannelModel.isDisableTextUser(targetUid, topSid, object : ServiceUtils.CallBack<LpfChannel.IsDisableTextUserResp> {
            override fun get(): LpfChannel.IsDisableTextUserResp = createResponse()

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                // A failed request is reported as not disabled, the same as a negative answer.
                callback.onQuery(false)
            }

            override fun onMessageSuccess(response: ServiceResponse<LpfChannel.IsDisableTextUserResp>) {
                val datas =
                    response.message
                // Reports the isDisableText field as received, whatever the response code is.
                callback.onQuery(datas.isDisableText)
            }

            fun createResponse() = LpfChannel.IsDisableTextUserResp()
        })
    }

    override fun getChatDisableUserList(topSid: Long) {
        // The request uses the topSid stored by onCreate; the parameter is used only as the cache
        // key below.
        ChannelModel.getDisableTextUsers(this.topSid, object : ServiceUtils.CallBack<LpfChannel.GetDisableTextUsersResp>{
            override fun get(): LpfChannel.GetDisableTextUsersResp = createResponse()

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                AthliveLog.logInfo(tag, "query onMessageFail")
            }

            override fun onMessageSuccess(response: ServiceResponse<LpfChannel.GetDisableTextUsersResp>) {
                if (response.message.code == 0) {
                    try {
                        // A null or empty user list leaves the cached uids as they were, so an
                        // empty result does not clear the cache.
                        if (response.message.users != null && response.message.users!!.isNotEmpty()) {
                            AthliveLog.logInfo(
                                tag,
                                "userInfoList.size=${response.message.users?.size}"
                            )
                            val list = ArrayList<Long>()
                            response.message.users?.let { users ->
                                for (info: LpfUser.UserInfo in users) {
                                    list.add(info.uid)
                                }
                                // Keyed by this method's topSid parameter, which shadows the field
                                // inside this callback.
                                chatDisableUidsByTopSid.remove(topSid)
                                chatDisableUidsByTopSid[topSid] = list
                            }
                        }
                    } catch (e: Throwable) {
                        AthliveLog.logInfo(tag, " get disble user error = $e")
                    }
                }
            }

            fun createResponse() = LpfChannel.GetDisableTextUsersResp()
        })
    }

    override fun blockUserSpeaker(targetUid: Long, op: Boolean, callback: AdminApi.Callback?) {
        // Wraps the single target in a one-element array for the batch-style request; op is passed
        // through unchanged.
        val ls = LongArray(1) { index ->
            targetUid
        }

        ChannelModel.disableUser(topSid, ls, op, "", object : ServiceUtils.CallBack<LpfChannel.DisableUserResp> {
            override fun get(): LpfChannel.DisableUserResp = createResponse()

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                AthliveLog.logInfo(tag, "disableUser errorCode = $errorCode")
                callback?.onFailed()
            }

            override fun onMessageSuccess(response: ServiceResponse<LpfChannel.DisableUserResp>) {
                AthliveLog.logInfo(tag, "disableUser code = $response.message.code")
                // Code 0 maps to onSuccess and any other code to onFailed; a null callback simply
                // drops the result.
                if (response.message.code == 0) callback?.onSuccess() else callback?.onFailed()
            }

            fun createResponse() = LpfChannel.DisableUserResp()
        })
    }

    override fun kickOutUser(targetUid: Long, seconds: Int, callback: AdminApi.Callback?) {
        // Same single-element array as blockUserSpeaker; seconds is forwarded unchanged.
        val ls = LongArray(1) { index ->
            targetUid
        }
        ChannelModel.kickUser(topSid, ls, seconds, "", object : ServiceUtils.CallBack<LpfChannel.KickUserResp> {
            override fun get(): LpfChannel.KickUserResp = createResponse()

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                AthliveLog.logInfo(tag, "disableUser errorCode = $errorCode")
                callback?.onFailed()
            }

            override fun onMessageSuccess(response: ServiceResponse<LpfChannel.KickUserResp>) {
                AthliveLog.logInfo(tag, "disableUser code = $response.message.code")
                // Same result mapping as blockUserSpeaker: only code 0 counts as success.
                if (response.message.code == 0) callback?.onSuccess() else callback?.onFailed()
            }

            fun createResponse() = LpfChannel.KickUserResp()
        })
    }

    override fun setUserKickOutCallback(callback: AdminApi.IKickOutCallback?) {
        kickOutCallback = callback
    }

    override fun removeUserKickOutCallback() {
        kickOutCallback = null
    }

    override fun getUserKickOutCallback(): AdminApi.IKickOutCallback? {
        return kickOutCallback
    }

    override fun setLiveRoomManager(sid: Long, targetUid: Long, op: Boolean, callback: AdminApi.Callback?) {
        // Uses the sid argument rather than the stored topSid, and leaves channelManagersByTopSid
        // unchanged; the cache changes only through a refresh notice or getAdminList.
        ChannelModel.editChannelManager(sid, targetUid, op, object : ServiceUtils.CallBack<LpfChannel.EditChannelManagerResp> {
            override fun get(): LpfChannel.EditChannelManagerResp = createResponse()

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                callback?.onFailed()
            }

            override fun onMessageSuccess(response: ServiceResponse<LpfChannel.EditChannelManagerResp>) {
                if (response.message.code == 0) callback?.onSuccess() else callback?.onFailed()
            }

            fun createResponse() : LpfChannel.EditChannelManagerResp {
                return LpfChannel.EditChannelManagerResp()
            }
        })
    }
}
