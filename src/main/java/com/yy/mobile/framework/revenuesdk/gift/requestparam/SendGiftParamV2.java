/*
 * Collects the fields of a gift request for several receivers. It holds the sender, props id,
 * count and pay fields as in a single send, plus a list of target users, each with a uid and three
 * strings. The nested builder writes each value into one instance, and build returns that
 * instance. The setters neither check nor copy what they are given.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters: sending a gift to several users. appId and channelId 0 mean the service's own;
 * retry is handed to the data sender with the request.
 */
public class SendGiftParamV2 {
    public int appId;
    public int channelId;
    public long sid;
    public long ssid;
    /**
     * Stored by reference, as passed to setRetry.
     */
    public ArrayList<Integer> retry;
    public int propsId;
    /**
     * Stored as given, with no check for 0 or negative values.
     */
    public int count;
    public long senderuid;
    public String sendernickname;
    public String expand;
    /**
     * False unless setIsAutoBuy(true) is called.
     */
    public boolean isAutoBuy;
    public String payGateOrderId;
    public String payWay;
    public String payAdditionInfo;
    /**
     * Holds the list passed to setTargetUsers itself. It is null unless set, and neither empty
     * lists nor duplicate entries are rejected here.
     */
    public List<TargetUser> targetUsers;

    /**
     * One receiver. Only uid is fixed at construction; the three string fields stay null until
     * assigned directly, as BroadcastMsgParser.parseMultiGiftInfo does when it reads receivers.
     */
    public static class TargetUser {
        public long uid;
        public String yyNum;
        public String nickName;
        /**
         * Belongs to this receiver alone and is separate from the request-level expand field.
         */
        public String expand;

        public TargetUser(long uid) {
            this.uid = uid;
        }
    }

    public static final class SendGiftParamV2Builder {
        /**
         * Written by each setter and returned as is by build, so building twice yields one shared
         * object.
         */
        private final SendGiftParamV2 param = new SendGiftParamV2();

        public static SendGiftParamV2Builder aSendGiftParamV2() {
            return new SendGiftParamV2Builder();
        }

        public SendGiftParamV2Builder setAppId(int appId) {
            param.appId = appId;
            return this;
        }

        public SendGiftParamV2Builder setChannelId(int channelId) {
            param.channelId = channelId;
            return this;
        }

        public SendGiftParamV2Builder setSid(long sid) {
            param.sid = sid;
            return this;
        }

        public SendGiftParamV2Builder setSsid(long ssid) {
            param.ssid = ssid;
            return this;
        }

        public SendGiftParamV2Builder setRetry(ArrayList<Integer> retry) {
            param.retry = retry;
            return this;
        }

        public SendGiftParamV2Builder setPropsId(int propsId) {
            param.propsId = propsId;
            return this;
        }

        public SendGiftParamV2Builder setCount(int count) {
            param.count = count;
            return this;
        }

        public SendGiftParamV2Builder setSenderuid(long senderuid) {
            param.senderuid = senderuid;
            return this;
        }

        public SendGiftParamV2Builder setSendernickname(String sendernickname) {
            param.sendernickname = sendernickname;
            return this;
        }

        public SendGiftParamV2Builder setExpand(String expand) {
            param.expand = expand;
            return this;
        }

        public SendGiftParamV2Builder setIsAutoBuy(boolean isAutoBuy) {
            param.isAutoBuy = isAutoBuy;
            return this;
        }

        public SendGiftParamV2Builder setPayGateOrderId(String payGateOrderId) {
            param.payGateOrderId = payGateOrderId;
            return this;
        }

        public SendGiftParamV2Builder setPayWay(String payWay) {
            param.payWay = payWay;
            return this;
        }

        public SendGiftParamV2Builder setPayAdditionInfo(String payAdditionInfo) {
            param.payAdditionInfo = payAdditionInfo;
            return this;
        }

        public SendGiftParamV2Builder setTargetUsers(List<TargetUser> targetUsers) {
            param.targetUsers = targetUsers;
            return this;
        }

        public SendGiftParamV2 build() {
            return param;
        }
    }
}
