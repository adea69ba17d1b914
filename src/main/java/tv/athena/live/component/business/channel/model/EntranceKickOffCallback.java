/*
 * Callback for the channel entrance request. The service layer decodes the reply into the fresh
 * EntranceChannelResp that get() returns. onMessageSuccess then reads its code to decide whether
 * to call the kickOff hook. kickOff is the only state, and it is set from outside this class.
 */
package tv.athena.live.component.business.channel.model;

import com.google.protobuf.nano.MessageNano;
import com.yy.liveplatform.proto.nano.LpfChannel;

import tv.athena.live.component.business.channel.core.ChannelImpl;
import tv.athena.live.utils.AthliveLog;
import tv.athena.live.utils.ServiceUtils;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.service.api.ServiceResponse;

/**
 * 发送加入频道水位请求的回调, code为1时触发踢出
 */
final class EntranceKickOffCallback implements ServiceUtils.CallBack {
    /**
     * Must be set before a successful response arrives; onMessageSuccess calls it without a null
     * check.
     */
    ChannelImpl.IKickOff kickOff;

    @Override
    public MessageNano get() {
        return this.newResponse();
    }


    public LpfChannel.EntranceChannelResp newResponse() {
        return new LpfChannel.EntranceChannelResp();
    }

    /**
     * Failures are only logged and never trigger a kick-off.
     */
    @Override
    public void onMessageFail(ServiceFailResult failResult, Exception exception) {
        // Only fixed text is logged; neither the fail code nor the exception is recorded.
        AthliveLog.logInfoFormatted("ChannelModelHepler", "entranceChannelfail %s", "failed");
    }

    @Override
    public void onMessageSuccess(ServiceResponse response) {
        // After this log line, the message is cast to EntranceChannelResp. The cast holds only if
        // the message is the type that get() supplied; any other type throws ClassCastException.
        AthliveLog.logInfo("ChannelModelHepler", "entrance water");
        // A response code of 1 means the user is to be kicked off; any other code is ignored.
        if (((LpfChannel.EntranceChannelResp) response.getMessage()).code == 1) {
            this.kickOff.onKickOff();
        }
    }
}
