package com.yy.mobile.framework.revenuesdk.gift.bean;

/** How many of one gift an anchor received. */
public class ReceiveGiftAmountInfo {
    public int propsId;
    public String propName;
    public int count;
    public String iconUrl;
    /**
     * priority is text, so sorting by it compares strings: "10" comes before "9".
     */
    public String priority;
    public String tagName;
    public String tagBgImgUrl;
}
