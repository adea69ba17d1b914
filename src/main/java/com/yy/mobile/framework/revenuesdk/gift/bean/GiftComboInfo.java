/*
 * Small value holder for combo state: whether the combo ended, the hit count and the interval
 * time. toString prints all three.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/**
 * 连击礼物信息
 */

public class GiftComboInfo {

    /**
     * 是否连击中断
     */
    public boolean isFinishCombo;

    /**
     * 礼物连击次数
     */
    public long comboHits;

    /**
     * 时间间隔
     */
    public long intervalTime;

    @Override
    public String toString() {
        return "GiftComboInfo{" +
                "isFinishCombo=" + isFinishCombo +
                ", comboHits=" + comboHits +
                ", intervalTime=" + intervalTime +
                '}';
    }
}
