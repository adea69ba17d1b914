/*
 * Declares the channel operations: a request to invite users into the anchor's picture, adding and
 * removing the join and leave notification callbacks, and the callback types that report results.
 */
package tv.athena.live.api.channel

import com.yy.liveplatform.proto.nano.LpfChannel
import tv.athena.live.base.arch.IComponentApi

interface ChannelApi : IComponentApi {

    /**
     * 请求服务器邀请用户进入当前主播画面
     */
    fun inviteUserToChannelReq(anchorUid: Long, sid: Long, toUids: LongArray, extend: String, callback: ChannelApi.Callback?)

    /**
     * 已进入房间的通知
     */
    fun addJoinChatRoomListener(callback: ChannelApi.Callback?)

    /**
     * 已经离开房间的通知
     */
    fun addLeaveChatRoomListener(callback: ChannelApi.Callback?)

    /**
     * 删除已经进入房间的通知
     */
    fun removeJoinChatRoomListener()
    /**
     * 删除已经离开房间的通知
     */
    fun removeLeaveChatRoomListener()


    interface Callback {
        fun onSuccess()
        fun onFailed()
    }

    interface EntranceChannelCallBack {
        /**
         * The default body does nothing, so implementers need not handle the raw code.
         */
        fun getCode(code: Int) {

        }
    }

    abstract class EntranceChannelResultCallBack : EntranceChannelCallBack {
        /**
         * This final override forwards to the empty default, so subclasses get results only
         * through onResult, where the response may be null.
         */
        final override fun getCode(code: Int) {
            super.getCode(code)
        }
        abstract fun onResult(code: Int, result: LpfChannel.EntranceChannelResp?)
    }

}
