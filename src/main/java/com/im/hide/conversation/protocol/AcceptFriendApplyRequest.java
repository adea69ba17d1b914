/*
 * Asks the dating_user_relation service to accept the friend application from userId, sent as
 * parameter lId; Void means no response data is parsed.
 */
package com.im.hide.conversation.protocol;

/**
 * 同意好友申请
 */
public class AcceptFriendApplyRequest extends ProtoCall<Void> {

    private long userId;

    public AcceptFriendApplyRequest(long userId) {
        this.userId = userId;
    }

    @Override
    public void buildRequest(ProtoRequest request) {
        request.serviceName = "dating_user_relation";
        request.methodName = "acceptFriendApply";
        request.params.put("lId", userId);
    }
}
