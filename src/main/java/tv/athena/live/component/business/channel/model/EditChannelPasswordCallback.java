/*
 * Callback for the set-channel-password request. The service layer calls get() for an empty
 * EditChannelPasswordResp to decode into, then reports the outcome to onMessageSuccess or
 * onMessageFail, which only write log lines. get() delegates to newResponse(), so each call yields
 * a new object.
 */
package tv.athena.live.component.business.channel.model;

import com.google.protobuf.nano.MessageNano;
import com.yy.liveplatform.proto.nano.LpfChannel;

import tv.athena.live.utils.AthliveLog;
import tv.athena.live.utils.ServiceUtils;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.service.api.ServiceResponse;

/**
 * 设置频道密码请求的回调
 */
final class EditChannelPasswordCallback implements ServiceUtils.CallBack {

    /**
     * get() supplies an empty response object of the expected type for the service layer to fill.
     */
    @Override
    @org.jetbrains.annotations.NotNull
    public MessageNano get() {
        return newResponse();
    }

    /**
     * Success and failure are only logged; no result is passed on to any caller.
     */
    @Override
    public void onMessageSuccess(ServiceResponse response) {
        AthliveLog.logInfo("ChannelModelHepler", "onMessageSuccess ");
    }

    @Override
    public void onMessageFail(ServiceFailResult failResult, Exception exception) {
        // failResult is dereferenced without a check, so it must be non-null. The exception itself
        // is not logged.
        AthliveLog.logInfo("ChannelModelHepler", "onMessageFail errorCode = " + failResult.getCode());
    }

    /**
     * Must stay of the same type as the edit-password response, or decoding into it would not
     * match the request.
     */
    @org.jetbrains.annotations.NotNull
    public LpfChannel.EditChannelPasswordResp newResponse() {
        return new LpfChannel.EditChannelPasswordResp();
    }
}
