/*
 * Holds the fields of a gift list request as public mutable fields, and offers a nested builder
 * whose chained setters write straight into one instance, which build then hands back. Any field
 * that is never set keeps its Java default: 0 for numbers, or null for the strings and the retry
 * list.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * Request parameters: the gift list of a channel and live category. appId and channelId 0 mean the service's own;
 * retry is handed to the data sender with the request.
 */
public class LoadAllGiftParam {
    public int appId;
    public int channelId;
    public long sid;
    public long ssid;
    /**
     * Stored as the very list passed to setRetry, so later changes to that list show through in
     * this object.
     */
    public ArrayList<Integer> retry;
    public long uid;
    public long recvUid;
    public String countryCode;
    public int liveCategoryId;
    public String clientVersion;
    public String filterPropsTypes;

    public static final class LoadAllGiftParamBuilder {
        /**
         * Created once with the builder. Every setter writes into it and build returns it, so two
         * build calls give the same object, and setters called after build still change it.
         */
        private final LoadAllGiftParam param = new LoadAllGiftParam();

        /**
         * Each call starts a new builder with its own empty instance, so separate builders never
         * share a request object.
         */
        public static LoadAllGiftParamBuilder aLoadAllGiftParam() {
            return new LoadAllGiftParamBuilder();
        }

        public LoadAllGiftParamBuilder setAppId(int appId) {
            param.appId = appId;
            return this;
        }

        public LoadAllGiftParamBuilder setChannelId(int channelId) {
            param.channelId = channelId;
            return this;
        }

        public LoadAllGiftParamBuilder setSid(long sid) {
            param.sid = sid;
            return this;
        }

        public LoadAllGiftParamBuilder setSsid(long ssid) {
            param.ssid = ssid;
            return this;
        }

        public LoadAllGiftParamBuilder setRetry(ArrayList<Integer> retry) {
            param.retry = retry;
            return this;
        }

        public LoadAllGiftParamBuilder setUid(long uid) {
            param.uid = uid;
            return this;
        }

        public LoadAllGiftParamBuilder setRecvUid(long recvUid) {
            param.recvUid = recvUid;
            return this;
        }

        public LoadAllGiftParamBuilder setCountryCode(String countryCode) {
            param.countryCode = countryCode;
            return this;
        }

        public LoadAllGiftParamBuilder setLiveCategoryId(int liveCategoryId) {
            param.liveCategoryId = liveCategoryId;
            return this;
        }

        public LoadAllGiftParamBuilder setClientVersion(String clientVersion) {
            param.clientVersion = clientVersion;
            return this;
        }

        public LoadAllGiftParamBuilder setFilterPropsTypes(String filterPropsTypes) {
            param.filterPropsTypes = filterPropsTypes;
            return this;
        }

        public LoadAllGiftParam build() {
            return param;
        }
    }
}
