/*
 * Receives the result of the leave request that ChannelServiceImpl.leaveChannel sends through the
 * entrance call, and only logs it. Neither success nor failure reaches a caller or changes any
 * state. get supplies a new empty EntranceChannelResp, the same response type that is used when
 * entering.
 */
package tv.athena.live.component.business.channel

import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfChannel.EntranceChannelResp
import tv.athena.live.utils.AthliveLog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * 离开频道回调
 */
class LeaveChannelCallBack : ServiceUtils.CallBack<EntranceChannelResp> {

    override fun get(): EntranceChannelResp {
        return EntranceChannelResp()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
        AthliveLog.logInfo("ChannelServiceImpl",
                "leaveChannel request fail errorCode = $errorCode")
    }

    override fun onMessageSuccess(response: ServiceResponse<EntranceChannelResp>) {
        AthliveLog.logInfo("ChannelServiceImpl",
                "leaveChannel request success ")
    }
}
