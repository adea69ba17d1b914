/*
 * Groups the fields of a rank entrance request in public mutable fields filled through a chained
 * builder. No setter checks its value, so negative numbers and null strings are stored as given,
 * and unset fields keep 0, false or null.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * Request parameters: a rank list entrance. appId and channelId 0 mean the service's own;
 * retry is handed to the data sender with the request.
 */
public class RankEntranceParam {
    public int appId;
    public int channelId;
    public long sid;
    public long ssid;
    /**
     * Keeps the caller's list object, so later edits to that list show here.
     */
    public ArrayList<Integer> retry;
    public long uid;
    public String code;
    public String rtype;
    public String ctype;
    /**
     * Defaults to false when setLatest is never called.
     */
    public boolean latest;
    /**
     * An int taken as given; nothing here bounds it, so 0 or a negative value is kept.
     */
    public int size;
    public int timeParam;

    public static final class RankEntranceParamBuilder {
        /**
         * The one instance every setter writes and build returns without copying, so a builder
         * reused after build keeps changing the object it already returned.
         */
        private final RankEntranceParam param = new RankEntranceParam();

        public static RankEntranceParamBuilder aRankEntranceParam() {
            return new RankEntranceParamBuilder();
        }

        public RankEntranceParamBuilder setAppId(int appId) {
            param.appId = appId;
            return this;
        }

        public RankEntranceParamBuilder setChannelId(int channelId) {
            param.channelId = channelId;
            return this;
        }

        public RankEntranceParamBuilder setSid(long sid) {
            param.sid = sid;
            return this;
        }

        public RankEntranceParamBuilder setSsid(long ssid) {
            param.ssid = ssid;
            return this;
        }

        public RankEntranceParamBuilder setRetry(ArrayList<Integer> retry) {
            param.retry = retry;
            return this;
        }

        public RankEntranceParamBuilder setUid(long uid) {
            param.uid = uid;
            return this;
        }

        public RankEntranceParamBuilder setCode(String code) {
            param.code = code;
            return this;
        }

        public RankEntranceParamBuilder setRtype(String rtype) {
            param.rtype = rtype;
            return this;
        }

        public RankEntranceParamBuilder setCtype(String ctype) {
            param.ctype = ctype;
            return this;
        }

        public RankEntranceParamBuilder setLatest(boolean latest) {
            param.latest = latest;
            return this;
        }

        public RankEntranceParamBuilder setSize(int size) {
            param.size = size;
            return this;
        }

        public RankEntranceParamBuilder setTimeParam(int timeParam) {
            param.timeParam = timeParam;
            return this;
        }

        public RankEntranceParam build() {
            return param;
        }
    }
}
