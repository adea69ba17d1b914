/*
 * Holds the fields of a package gift request in public mutable fields and fills them through a
 * nested builder whose setters each write one field and return the builder for chaining; unset
 * fields keep 0 or null.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * Request parameters: the gifts in a user's package. appId and channelId 0 mean the service's own;
 * retry is handed to the data sender with the request.
 */
public class LoadPackageGiftParam {
    public int appId;
    public int channelId;
    public long sid;
    public long ssid;
    /**
     * Holds the caller's list itself, not a copy.
     */
    public ArrayList<Integer> retry;
    public long uid;

    public static final class LoadPackageGiftParamBuilder {
        /**
         * The single instance build returns. Build does not copy it, so using this builder again
         * after build changes an object already handed out.
         */
        private final LoadPackageGiftParam param = new LoadPackageGiftParam();

        public static LoadPackageGiftParamBuilder aLoadPackageGiftParam() {
            return new LoadPackageGiftParamBuilder();
        }

        public LoadPackageGiftParamBuilder setAppId(int appId) {
            param.appId = appId;
            return this;
        }

        public LoadPackageGiftParamBuilder setChannelId(int channelId) {
            param.channelId = channelId;
            return this;
        }

        public LoadPackageGiftParamBuilder setSid(long sid) {
            param.sid = sid;
            return this;
        }

        public LoadPackageGiftParamBuilder setSsid(long ssid) {
            param.ssid = ssid;
            return this;
        }

        public LoadPackageGiftParamBuilder setRetry(ArrayList<Integer> retry) {
            param.retry = retry;
            return this;
        }

        public LoadPackageGiftParamBuilder setUid(long uid) {
            param.uid = uid;
            return this;
        }

        public LoadPackageGiftParam build() {
            return param;
        }
    }
}
