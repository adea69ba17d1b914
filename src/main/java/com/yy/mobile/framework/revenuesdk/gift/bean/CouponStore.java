/*
 * Value object for one coupon, built only through fromJson and read through getters. fromJson uses
 * opt lookups, so a missing key gives 0 or "", and a null object yields a coupon whose numbers are
 * all 0 and whose expand is "".
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

import org.json.JSONObject;

/** One coupon a user holds: where it came from, its state and when it is valid. */
public class CouponStore {
    private long id;
    private int goodsType;
    private int srcType;
    private int status;
    private long validStartTime;
    private long validEndTime;
    /**
     * Starts as "" so a coupon built from null JSON still returns a non-null expand.
     */
    private String expand = "";

    public static CouponStore fromJson(JSONObject json) {
        CouponStore store = new CouponStore();
        if (json != null) {
            store.id = json.optLong("id");
            store.goodsType = json.optInt("goodsType");
            store.srcType = json.optInt("srcType");
            store.status = json.optInt("status");
            store.validStartTime = json.optLong("validStartTime");
            store.validEndTime = json.optLong("validEndTime");
            // optString gives "" for a missing key and turns a non-string value into its text.
            store.expand = json.optString("expand");
        }
        return store;
    }

    public long getId() {
        return id;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getSrcType() {
        return srcType;
    }

    public int getStatus() {
        return status;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public String getExpand() {
        return expand;
    }
}
