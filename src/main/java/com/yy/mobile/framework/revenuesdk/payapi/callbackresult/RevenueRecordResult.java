package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

import com.yy.mobile.framework.revenuesdk.payapi.bean.RevenueRecord;

import java.util.List;

/** A page of account records; lastId is the page's start (0 for the first page). */
public class RevenueRecordResult {
    public boolean hasMore;
    public long lastId;
    public List<RevenueRecord> revenueRecordList;

    public RevenueRecordResult(boolean hasMore, long lastId, List<RevenueRecord> revenueRecordList) {
        this.hasMore = hasMore;
        this.lastId = lastId;
        // The list is held as passed, not copied. A null list stays null.
        this.revenueRecordList = revenueRecordList;
    }
}
