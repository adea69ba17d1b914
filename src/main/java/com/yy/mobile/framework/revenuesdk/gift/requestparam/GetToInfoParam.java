/*
 * Plain holder of a user-info request's parameters, filled through a fluent builder.
 * aGetToInfoParam creates the builder, each setter writes one field and returns the builder, and
 * build returns the object.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * Request parameters: a user's accounts (balances) and props. appId and channelId 0 mean the service's own;
 * retry is handed to the data sender with the request.
 */
public class GetToInfoParam {
    public int appId;
    public int channelId;
    public long sid;
    public long ssid;
    /**
     * Stays null unless setRetry is called, and the list is handed on as is rather than copied.
     */
    public ArrayList<Integer> retry;
    public long uid;

    public static final class GetToInfoParamBuilder {
        /**
         * The builder writes into this single instance. Setters called after build still change
         * the returned object, and calling build twice returns the same object.
         */
        private final GetToInfoParam param = new GetToInfoParam();

        public static GetToInfoParamBuilder aGetToInfoParam() {
            return new GetToInfoParamBuilder();
        }

        public GetToInfoParamBuilder setAppId(int appId) {
            param.appId = appId;
            return this;
        }

        public GetToInfoParamBuilder setChannelId(int channelId) {
            param.channelId = channelId;
            return this;
        }

        public GetToInfoParamBuilder setSid(long sid) {
            param.sid = sid;
            return this;
        }

        public GetToInfoParamBuilder setSsid(long ssid) {
            param.ssid = ssid;
            return this;
        }

        public GetToInfoParamBuilder setRetry(ArrayList<Integer> retry) {
            param.retry = retry;
            return this;
        }

        public GetToInfoParamBuilder setUid(long uid) {
            param.uid = uid;
            return this;
        }

        public GetToInfoParam build() {
            return param;
        }
    }
}
