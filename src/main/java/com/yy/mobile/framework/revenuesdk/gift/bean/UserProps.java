/*
 * Holds a user's gift inventory for one app. It keeps the app id and a list of items, each with an
 * id, a count, the number about to expire and an expiry date string.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

import java.util.List;

/**
 * 用户所有礼物的信息
 */

public class UserProps {

    /**
     * 业务线id
     */
    public int appId;

    /**
     * 礼物列表
     */
    public List<PropsItem> propsItemList;

    public static class PropsItem {

        /**
         * 礼物id
         */
        public int propsId;

        /**
         * 礼物个数
         */
        public int count;

        /**
         * 即将过期个数
         */
        public int expireCount;

        /**
         * 礼物过期的到期时间
         */
        public String expireDate;
    }
}
