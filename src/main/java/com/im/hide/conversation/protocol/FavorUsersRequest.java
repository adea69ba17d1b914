/*
 * Requests one page of users the current user likes from dating_user, ten per page, parsed by
 * ProtoCall into a list of MyFavorUser.
 */
package com.im.hide.conversation.protocol;

import com.im.hide.conversation.model.MyFavorUser;

import java.util.List;

/**
 * 我喜欢的列表
 */
public class FavorUsersRequest extends ProtoCall<List<MyFavorUser>> {

    private int page;

    public FavorUsersRequest(int page) {
        this.page = page;
    }

    @Override
    public void buildRequest(ProtoRequest request) {
        request.serviceName = "dating_user";
        request.methodName = "queryFavorUsers";
        request.params.put("page", page);
        request.params.put("pageSize", 10);
    }
}
