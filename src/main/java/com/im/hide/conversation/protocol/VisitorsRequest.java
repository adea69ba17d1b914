/*
 * Requests one page of recent visitors from the dating_user service, ten per page, parsed by
 * ProtoCall into a list of RecentVisitorItem.
 */
package com.im.hide.conversation.protocol;

import com.im.hide.conversation.model.RecentVisitorItem;

import java.util.List;

/**
 * 最近访客列表
 */
public class VisitorsRequest extends ProtoCall<List<RecentVisitorItem>> {

    private int page;

    public VisitorsRequest(int page) {
        this.page = page;
    }

    @Override
    public void buildRequest(ProtoRequest request) {
        request.serviceName = "dating_user";
        request.methodName = "queryVisitors";
        request.params.put("page", page);
        request.params.put("pageSize", 10);
    }
}
