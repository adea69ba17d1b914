/*
 * One rank list entry: a user id, the value measured for the rank type and the user's position.
 * toString prints all three.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

public class RankInfo {

    /**
     * 用户id
     */
    public long uid;

    /**
     * rank类型对应的值
     */
    public long value;

    /**
     * 用户排名
     */
    public int rank;

    @Override
    public String toString() {
        return "RankInfo{" +
                "uid=" + uid +
                ", value=" + value +
                ", rank=" + rank +
                '}';
    }
}
