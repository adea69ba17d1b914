/*
 * Requests one page of received friend applications from the dating_user_relation service, ten per
 * page, parsed by ProtoCall into a list of AddFriendRecord.
 */
package com.im.hide.conversation.protocol;

import com.im.hide.conversation.model.AddFriendRecord;

import java.util.List;

/**
 * 查询好友申请列表
 */
public class FriendRequestListRequest extends ProtoCall<List<AddFriendRecord>> {

    private int page;

    public FriendRequestListRequest(int page) {
        this.page = page;
    }

    @Override
    public void buildRequest(ProtoRequest request) {
        request.serviceName = "dating_user_relation";
        request.methodName = "getAllFriendRequestApply";
        request.params.put("page", page);
        request.params.put("pageSize", 10);
    }
}
