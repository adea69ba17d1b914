/*
 * Describes one gift: id, name, type, counts, icon addresses, visibility and usability flags,
 * ordering and descriptive text, price, effect and quantity option lists, and two raw JSON
 * objects. Identity rests on propsId alone, because equals and hashCode read only that field.
 * Collections therefore treat two entries with the same id as one gift.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

import java.util.List;

import org.json.JSONObject;

/**
 * 礼物信息
 */

public class GiftInfo {

    /**
     * 礼物id
     */
    public int propsId;

    /**
     * 礼物名称
     */
    public String name;

    /**
     * 礼物类型
     */
    public int type;

    /**
     * 礼物个数
     */
    public int count;

    /**
     * 静态图标地址
     */
    public String staticIcon;

    /**
     * 动态图标前缀地址
     */
    public String urlPrefix;

    /**
     * 是否可见
     */
    public boolean visible;

    /**
     * 是否可用
     */
    public boolean usable;

    /**
     * 用途
     */
    public String usetype;

    /**
     * 使用渠道
     */
    public int usedChannel;

    /**
     * 分类id
     */
    public int liveCategoryId;

    /**
     * app业务Id
     */
    public int appId;

    /**
     * 到期礼物数量
     */
    public int expireCount;

    /**
     * 排序字段
     */
    public String priority;


    /**
     * 礼物描述
     */
    public String description;

    public List<Pricing> pricingList;

    public List<Effect> effectList;

    public List<Number> numberList;

    public JSONObject desc;

    public JSONObject expand;

    public static class Pricing {
        /**
         * 礼物虚拟币大小
         */
        public long currencyAmount;
        /**
         * 礼物货币类型
         */
        public int currencyType;
        /**
         * 礼物真实价值
         */
        public long revenueAmount;

        public int userTypeLimit;
    }

    public static class Effect {
        /**
         * 效果id
         */
        public int value;
        /**
         * 效果图地址
         */
        public String image;
        /**
         * 其他效果
         */
        public String effectUrls;
        /**
         * 效果等级
         */
        public int level;

        /**
         * 大型效果标识
         */
        public boolean large;

        /**
         * 显示时长
         */
        public long displayTime;
    }

    /**
     * Inside GiftInfo the simple name Number refers to this nested class and shadows
     * java.lang.Number. numberList therefore holds these entries, not boxed numbers.
     */
    public static class Number {
        /**
         * 数量
         */
        public int number;
        /**
         * 描述
         */
        public String desc;

        /**
         * 优先级
         */
        public String priority;
    }

    /**
     * Checks the exact runtime class first, so an instance of a subclass never equals a plain
     * GiftInfo. After that only propsId counts: two objects with propsId 12 but different names or
     * counts are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (getClass() != o.getClass()) return false;
        GiftInfo giftInfo = (GiftInfo) o;
        return propsId == giftInfo.propsId;
    }

    /**
     * Returns propsId itself, which keeps hashCode consistent with equals. A HashSet given gifts
     * with ids 12, 12 and 30 ends up with two entries.
     */
    @Override
    public int hashCode() {
        return propsId;
    }
}
