/*
 * Requests one page of dating records from the dating_user service, ten per page, parsed by
 * ProtoCall into a list of DatingRecord.
 */
package com.im.hide.conversation.protocol;

import com.im.api.model.DatingRecord;

import java.util.List;

/**
 * 约会记录列表
 */
public class DatingRecordsRequest extends ProtoCall<List<DatingRecord>> {

    private int page;

    public DatingRecordsRequest(int page) {
        this.page = page;
    }

    @Override
    public void buildRequest(ProtoRequest request) {
        request.serviceName = "dating_user";
        request.methodName = "queryDatingRecords";
        request.params.put("page", page);
        request.params.put("pageSize", 10);
    }
}
