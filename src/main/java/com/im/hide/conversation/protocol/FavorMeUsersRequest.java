/*
 * Requests one page of users who liked the current user from dating_user, ten per page, parsed by
 * ProtoCall into a list of FavorMeUser.
 */
package com.im.hide.conversation.protocol;

import com.im.hide.conversation.model.FavorMeUser;

import java.util.List;

/**
 * 喜欢我的列表
 */
public class FavorMeUsersRequest extends ProtoCall<List<FavorMeUser>> {

    private int page;

    public FavorMeUsersRequest(int page) {
        this.page = page;
    }

    @Override
    public void buildRequest(ProtoRequest request) {
        request.serviceName = "dating_user";
        request.methodName = "queryFavorMeUsers";
        request.params.put("page", page);
        request.params.put("pageSize", 10);
    }
}
