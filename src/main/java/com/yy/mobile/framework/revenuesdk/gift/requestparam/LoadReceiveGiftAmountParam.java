/*
 * Carries the fields of a request for received gift amounts, with both uid and anchorUid as longs,
 * in public mutable fields filled through a chained builder. Fields that are never set stay 0 or
 * null.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * Request parameters: how many of each gift an anchor received. appId and channelId 0 mean the service's own;
 * retry is handed to the data sender with the request.
 */
public class LoadReceiveGiftAmountParam {
    public int appId;
    public int channelId;
    public long sid;
    public long ssid;
    /**
     * Stored by reference, as passed to setRetry.
     */
    public ArrayList<Integer> retry;
    public long uid;
    /**
     * Set only through setAnchorUid, and stays 0 when that setter is never called.
     */
    public long anchorUid;

    public static final class LoadReceiveGiftAmountParamBuilder {
        /**
         * Built eagerly along with the builder and returned as is by build, so one builder yields
         * one shared object rather than a fresh one per build.
         */
        private final LoadReceiveGiftAmountParam param = new LoadReceiveGiftAmountParam();

        public static LoadReceiveGiftAmountParamBuilder aLoadReceiveGiftAmountParam() {
            return new LoadReceiveGiftAmountParamBuilder();
        }

        public LoadReceiveGiftAmountParamBuilder setAppId(int appId) {
            param.appId = appId;
            return this;
        }

        public LoadReceiveGiftAmountParamBuilder setChannelId(int channelId) {
            param.channelId = channelId;
            return this;
        }

        public LoadReceiveGiftAmountParamBuilder setSid(long sid) {
            param.sid = sid;
            return this;
        }

        public LoadReceiveGiftAmountParamBuilder setSsid(long ssid) {
            param.ssid = ssid;
            return this;
        }

        public LoadReceiveGiftAmountParamBuilder setRetry(ArrayList<Integer> retry) {
            param.retry = retry;
            return this;
        }

        public LoadReceiveGiftAmountParamBuilder setUid(long uid) {
            param.uid = uid;
            return this;
        }

        public LoadReceiveGiftAmountParamBuilder setAnchorUid(long anchorUid) {
            param.anchorUid = anchorUid;
            return this;
        }

        public LoadReceiveGiftAmountParam build() {
            return param;
        }
    }
}
