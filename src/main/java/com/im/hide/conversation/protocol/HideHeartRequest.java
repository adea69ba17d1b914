/*
 * Calls dating_user's hideToUidHeart with the target user toUid and has ProtoCall parse the reply
 * into a ReplyFavorMeResponse.
 */
package com.im.hide.conversation.protocol;

import com.im.hide.conversation.model.ReplyFavorMeResponse;

/**
 * 隐藏
 */
public class HideHeartRequest extends ProtoCall<ReplyFavorMeResponse> {

    private long toUid;

    public HideHeartRequest(long toUid) {
        this.toUid = toUid;
    }

    @Override
    public void buildRequest(ProtoRequest request) {
        request.serviceName = "dating_user";
        request.methodName = "hideToUidHeart";
        request.params.put("toUid", toUid);
    }
}
