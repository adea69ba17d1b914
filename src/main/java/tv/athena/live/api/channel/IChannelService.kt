/*
 * Declares the channel service contract: joining a channel with mostly optional credentials,
 * leaving it, and adding or removing listeners that get invite notices through onEnterChannel.
 */
package tv.athena.live.api.channel

import com.yy.liveplatform.proto.nano.LpfChannel

/**
 * In entranceChannel, userName defaults to the given uid as text, the other strings default to
 * empty, and the result callback defaults to null.
 */
interface IChannelService {

    /**
     * 加入房间
     */
    fun entranceChannel(uid: Long,
                        userName:String? = uid.toString(),
                        sid: Long,
                        password:String? = "",
                        token: String? ="",
                        positionToken: String? = "",
                        extend: String? = "",
                        entranceChannelCallBack: ChannelApi.EntranceChannelCallBack? = null
    )

    /**
     * 踢出房间
     */
    fun leaveChannel(uid: Long,anchorUid: Long, sid: Long )

    /**
     * 添加房间变化的监听
     */
    fun addEnterChannelListener(listener: EnterChannelListener)

    /**
     * 删除房间变化监听
     */
    fun removeEnterChannelListener(listener: EnterChannelListener)

    /**
     * 房间变化监听
     */
    interface EnterChannelListener {

        /**
         * 收到邀请用户进入房间的通知
         * @param bean
         */
        fun onEnterChannel(bean: LpfChannel.InviteUserToChannelNotice)
    }
}
