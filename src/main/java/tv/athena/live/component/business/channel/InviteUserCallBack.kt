/*
 * Reports the result of an invite request to a ChannelApi.Callback. A failed request calls
 * onFailed, and any delivered response calls onSuccess, while its result code is only logged. With
 * a null callback, only the log lines remain.
 */
package tv.athena.live.component.business.channel

import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfChannel.InviteUserToChannelResp
import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.utils.AthliveLog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * 邀请用户进入房间的回调
 */
class InviteUserCallBack(private val callback: ChannelApi.Callback?) : ServiceUtils.CallBack<InviteUserToChannelResp> {

    override fun get(): InviteUserToChannelResp {
        return InviteUserToChannelResp()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
        AthliveLog.logInfo("ChannelCommonImpl", "inviteUserToChannelReq onMessageFail " +
                "code $errorCode")
        callback?.onFailed()
    }

    override fun onMessageSuccess(response: ServiceResponse<InviteUserToChannelResp>) {
        AthliveLog.logInfo("ChannelCommonImpl", "inviteUserToChannelReq onMessageSuccess " +
                "code ${response.resultCode}")
        callback?.onSuccess()
    }
}
