package tv.athena.live.basesdk.channel

import com.syroren.im.model.chat.Message

/**
 * Results of the channel SDK's calls: joining and leaving a channel's chat room, sending a message.
 */
interface Callback {
    interface IJoinChannelCallback {
        fun onSuccess(startCallType: Int, curTopSid: Long)
        fun onFailed(errCode: Int, msg: String?)
        fun onKickOff()
    }

    interface ILeaveChannelCallback {
        fun onSuccess(startCallType: Int, curTopSid: Long)
        fun onFailed(errCode: Int, msg: String?)
    }

    interface ISendMessageCallback {
        fun onSendMesseageToSelf(msg: Message?)
        fun onSuccess(resCode: Int, id: Long, timestamp: Long)
        /**
         * ex may be null; both error codes are passed separately.
         */
        fun onFailed(sdkErrCode: Int, srvErrCode: Int, ex: Exception?)
    }

    /**
     * No methods.
     */
    interface IEnterPasswordCallback
}
