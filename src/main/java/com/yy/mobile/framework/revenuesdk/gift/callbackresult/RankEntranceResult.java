/*
 * Holds the rank list handed to a rank request's callback. The list given to the constructor is
 * kept and returned as is, with no copy.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.RankInfo;

import java.util.List;

/** The entries of a rank list. */
public class RankEntranceResult {
    private final List<RankInfo> rankList;

    public RankEntranceResult(List<RankInfo> rankList) {
        this.rankList = rankList;
    }

    public List<RankInfo> getRankList() {
        return rankList;
    }
}
