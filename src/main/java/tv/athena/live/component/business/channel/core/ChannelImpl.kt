/*
 * Manages one live room's channel membership. onCreate stores the user, top channel and streamer
 * ids, subscribes to the channel broadcast group and joins through ChannelSDKManager, which also
 * starts LiveRoomHeartbeat. onDestroy leaves and then unsubscribes. Login and logout events rejoin
 * or leave under the new uid. The SDK reports join and leave results asynchronously, and these go
 * to the single joinCallback and leaveCallback fields, read when the result arrives rather than
 * when the request is made.
 */
package tv.athena.live.component.business.channel.core

import com.google.protobuf.nano.MessageNano
import com.syroren.im.model.id.ChatRoom
import com.yy.liveplatform.proto.nano.LpfChannel
import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.basesdk.channel.Callback
import tv.athena.live.basesdk.channel.ChannelSDKManager
import tv.athena.live.basesdk.config.ConfigFetcher
import tv.athena.live.component.business.channel.heartbeat.LiveRoomHeartbeat
import tv.athena.live.component.business.channel.model.ChannelModelHelper
import tv.athena.live.component.business.chatroom.core.controller.EntranceWaterSender
import tv.athena.live.utils.AthliveLog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class ChannelImpl : IChannel {
    private val logTag = "ChannelImpl"
    /**
     * Ids stay 0 until onCreate sets them; only myUid is replaced later, by onLoginSuccess.
     */
    private var topSid: Long = 0
    private var streamerId: Long = 0

    private var myUid: Long = 0
    /**
     * Only one join listener is held: setJoinChatRoomListener replaces it, and while it is null
     * join results are dropped.
     */
    var joinCallback: ChannelApi.Callback? = null
        private set
    var leaveCallback: ChannelApi.Callback? = null
        private set

    private var context: RoomApiManager? = null

    fun bindContext(context: RoomApiManager) {
        this.context = context
    }

    override fun onCreate(myUid: Long, topId: Long, streamerUid: Long) {
        this.topSid = topId
        this.streamerId = streamerUid
        this.myUid = myUid
        // The broadcast group is subscribed before the join request is issued.
        registerChannelBroadcast(topSid)
        joinChannel(this.myUid, this.topSid, streamerId, "", null)
    }

    /**
     * The group type comes from ConfigFetcher and the key is topSid. Any Throwable from the fetch,
     * the conversion or the subscribe is logged and swallowed, so onCreate still goes on to join.
     */
    fun registerChannelBroadcast(topSid: Long) {
        try {
            val channelBroadcast = ConfigFetcher.getChannelBroadcastType()
            ServiceUtils.subscribeGroup(channelBroadcast.toLong(), topSid)
        } catch (e: Throwable) {
            AthliveLog.logInfo(logTag, "registerChannelBroadcast error e = $e")
        }
    }

    /**
     * Mirrors registerChannelBroadcast with the same group type and key; failures are only logged.
     */
    fun unRegisterChannelBroadcast(topSid: Long) {
        try {
            val channelBroadcast = ConfigFetcher.getChannelBroadcastType()
            ServiceUtils.unsubscribeGroup(channelBroadcast.toLong(), topSid)
        } catch (e: Throwable) {
            AthliveLog.logInfo(logTag, "unRegisterChannelBroadcast error e = $e")
        }
    }

    /**
     * Uses the ids stored by onCreate or the latest login, and leaves before unsubscribing.
     */
    override fun onDestroy() {
        AthliveLog.logInfo(logTag, "onDestroy")
        leaveChannel(myUid, topSid)
        unRegisterChannelBroadcast(topSid)
    }

    /**
     * Ignores non-positive uids. When no uid was held yet (myUid is 0), it first leaves the
     * current channel under uid 0, then stores the login uid and rejoins, passing regin in the
     * password position.
     */
    override fun onLoginSuccess(loginUid: Long, regin: String) {
        if (loginUid > 0) {
            AthliveLog.logInfo(logTag, "onLoginSuccess loginUid = %d$loginUid")
            if (myUid == 0L) {
                leaveChannel(myUid, topSid)
            }
            myUid = loginUid
            joinChannel(myUid, topSid, streamerId, regin, null)
        }
    }

    /**
     * Leaves under the given uid rather than the stored one; myUid keeps its value.
     */
    override fun onLogoutSuccess(uid: Long) {
        if (uid > 0) {
            leaveChannel(uid, topSid)
        }
    }

    /**
     * openAndJoin is asynchronous. Only success or failure is forwarded to joinCallback,
     * startCallType and curTopSid are discarded, and a kick-off produces no action here.
     */
    override fun joinChannel(myUid: Long, topSid: Long, streamerId: Long, password: String?, callback: Callback.IEnterPasswordCallback?) {
        ChannelSDKManager.openAndJoin(myUid, topSid, object : Callback.IJoinChannelCallback {
            override fun onSuccess(startCallType: Int, curTopSid: Long) {
                joinCallback?.onSuccess()
            }

            override fun onFailed(errCode: Int, msg: String?) {
                joinCallback?.onFailed()
            }

            override fun onKickOff() {
            }
        })
        // The heartbeat starts as soon as the join request is issued, whether or not the join
        // later succeeds.
        LiveRoomHeartbeat.start(streamerId, topSid, myUid)
    }

    fun interface IKickOff {
        fun onKickOff()
    }

    /**
     * get builds a new, empty EditChannelPasswordResp on every call.
     */
    class SetPasswordCallback internal constructor() : ServiceUtils.CallBack<LpfChannel.EditChannelPasswordResp> {
        override fun get(): LpfChannel.EditChannelPasswordResp {
            return newResponse()
        }

        fun newResponse(): LpfChannel.EditChannelPasswordResp {
            return LpfChannel.EditChannelPasswordResp()
        }

        override fun onMessageSuccess(response: ServiceResponse<LpfChannel.EditChannelPasswordResp>) {
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
        }
    }

    /**
     * A new SetPasswordCallback is created for each request.
     */
    override fun setChannelEntrancePassword(topSid: Long, password: String) {
        ChannelModelHelper.editChannelPassword(topSid, password, SetPasswordCallback())
    }

    /**
     * Reduces an entrance request's result to one integer passed to callback.getCode. On success
     * this is the code from the response body; on failure it is the service failure code. When
     * callback is null, the result is only logged.
     */
    private class EntranceChannelCallback constructor(private val impl: ChannelImpl, private val callback: ChannelApi.EntranceChannelCallBack?) : ServiceUtils.CallBack<LpfChannel.EntranceChannelResp> {
        override fun get(): LpfChannel.EntranceChannelResp {
            return newResponse()
        }

        fun newResponse(): LpfChannel.EntranceChannelResp {
            return LpfChannel.EntranceChannelResp()
        }

        override fun onMessageSuccess(response: ServiceResponse<LpfChannel.EntranceChannelResp>) {
            val code = response.resultCode
            AthliveLog.logInfo(impl.logTag, "entranceChannelReq [code : $code]" + (response.message as LpfChannel.EntranceChannelResp?))
            this.callback?.getCode((response.message as LpfChannel.EntranceChannelResp).code)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            AthliveLog.logInfo(impl.logTag, "entranceChannelReq " + errorCode.code + " - [msg: " + errorCode.description + "]")
            this.callback?.getCode(errorCode.code)
        }
    }

    /**
     * mUid is used only for logging. After the leave request is issued, the heartbeat is stopped
     * and the SDK member and message listeners are removed at once, without waiting for the leave
     * result.
     */
    override fun leaveChannel(mUid: Long, topSid: Long) {
        AthliveLog.logInfo(logTag, "mUid = $mUid")
        EntranceWaterSender.reset()
        ChannelSDKManager.leaveChatRoom(ChatRoom(topSid), object : Callback.ILeaveChannelCallback {
            override fun onFailed(errCode: Int, msg: String?) {
                leaveCallback?.onFailed()
            }

            override fun onSuccess(startCallType: Int, curTopSid: Long) {
                leaveCallback?.onSuccess()
            }

        })
        LiveRoomHeartbeat.stop()
        ChannelSDKManager.removeMemberListener()
        ChannelSDKManager.removeMessageListener()
    }

    /**
     * Replaces any earlier join listener and logs both the old and the new one; passing null stops
     * delivery.
     */
    override fun setJoinChatRoomListener(callback: ChannelApi.Callback?) {
        AthliveLog.logInfo(logTag, "add mJoinCallback = $joinCallback , callback = $callback")
        joinCallback = callback
    }

    /**
     * Replaces any earlier leave listener; while it is null, leave results are dropped.
     */
    override fun setLeaveChatRoomListener(callback: ChannelApi.Callback?) {
        AthliveLog.logInfo(logTag, "add mLeaveCallback = $leaveCallback , callback = $callback")
        this.leaveCallback = callback;
    }
}
