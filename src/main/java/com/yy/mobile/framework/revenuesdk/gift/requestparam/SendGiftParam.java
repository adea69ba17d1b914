/*
 * Collects the fields of a send gift request in public mutable fields. These cover the props id
 * and count, a sender, a receiver and a separate real receiver (each with uid and nickname), an
 * expand string, an auto buy flag and three pay strings. A nested builder fills one instance
 * through chained setters, and build returns that instance. No setter checks or converts its
 * value.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * Request parameters: sending a gift to one user. appId and channelId 0 mean the service's own;
 * retry is handed to the data sender with the request.
 */
public class SendGiftParam {
    public int appId;
    public int channelId;
    public long sid;
    public long ssid;
    /**
     * Keeps the list passed to setRetry by reference.
     */
    public ArrayList<Integer> retry;
    public int propsId;
    /**
     * Stored as given; setCount does not reject 0 or negative values.
     */
    public int count;
    public long senderuid;
    public String sendernickname;
    public long recveruid;
    public String recvernickname;
    /**
     * Separate from recveruid and set only by setRealRecveruid, so it stays 0 unless that setter
     * is called. Nothing in this class ties the two receiver ids together.
     */
    public long realRecveruid;
    public String realRecvernickname;
    public String expand;
    /**
     * False unless setIsAutoBuy(true) is called.
     */
    public boolean isAutoBuy;
    /**
     * This field and the two pay strings below it stay null unless set; the builder does not
     * require them to be set together.
     */
    public String payGateOrderId;
    public String payWay;
    public String payAdditionInfo;

    public static final class SendGiftParamBuilder {
        /**
         * Build returns this instance itself, not a copy. A second build gives the same object,
         * and a setter called after build changes what an earlier caller holds.
         */
        private final SendGiftParam param = new SendGiftParam();

        /**
         * Each call gives a new builder with its own empty request.
         */
        public static SendGiftParamBuilder aSendGiftParam() {
            return new SendGiftParamBuilder();
        }

        public SendGiftParamBuilder setAppId(int appId) {
            param.appId = appId;
            return this;
        }

        public SendGiftParamBuilder setChannelId(int channelId) {
            param.channelId = channelId;
            return this;
        }

        public SendGiftParamBuilder setSid(long sid) {
            param.sid = sid;
            return this;
        }

        public SendGiftParamBuilder setSsid(long ssid) {
            param.ssid = ssid;
            return this;
        }

        public SendGiftParamBuilder setRetry(ArrayList<Integer> retry) {
            param.retry = retry;
            return this;
        }

        public SendGiftParamBuilder setPropsId(int propsId) {
            param.propsId = propsId;
            return this;
        }

        public SendGiftParamBuilder setCount(int count) {
            param.count = count;
            return this;
        }

        public SendGiftParamBuilder setSenderuid(long senderuid) {
            param.senderuid = senderuid;
            return this;
        }

        public SendGiftParamBuilder setSendernickname(String sendernickname) {
            param.sendernickname = sendernickname;
            return this;
        }

        public SendGiftParamBuilder setRecveruid(long recveruid) {
            param.recveruid = recveruid;
            return this;
        }

        public SendGiftParamBuilder setRecvernickname(String recvernickname) {
            param.recvernickname = recvernickname;
            return this;
        }

        public SendGiftParamBuilder setRealRecveruid(long realRecveruid) {
            param.realRecveruid = realRecveruid;
            return this;
        }

        public SendGiftParamBuilder setRealRecvernickname(String realRecvernickname) {
            param.realRecvernickname = realRecvernickname;
            return this;
        }

        public SendGiftParamBuilder setExpand(String expand) {
            param.expand = expand;
            return this;
        }

        public SendGiftParamBuilder setIsAutoBuy(boolean isAutoBuy) {
            param.isAutoBuy = isAutoBuy;
            return this;
        }

        public SendGiftParamBuilder setPayGateOrderId(String payGateOrderId) {
            param.payGateOrderId = payGateOrderId;
            return this;
        }

        public SendGiftParamBuilder setPayWay(String payWay) {
            param.payWay = payWay;
            return this;
        }

        public SendGiftParamBuilder setPayAdditionInfo(String payAdditionInfo) {
            param.payAdditionInfo = payAdditionInfo;
            return this;
        }

        public SendGiftParam build() {
            return param;
        }
    }
}
