/*
 * Parses a rank answer's JSON into seq, result, message and a list of RankInfo, each holding uid,
 * value and rank. The constructor parses at once, and errors are logged, not thrown.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.RankInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A rank list (cmd 2048). */
public class RankEntranceResponse implements IBaseJsonResponse {
    private String seq = "";
    private int result;
    private String message = "";
    /**
     * The list is final and filled in place, so a second parserResponse call appends to the
     * entries already there instead of replacing them.
     */
    private final List<RankInfo> rankList = new ArrayList<>();

    public RankEntranceResponse(String content) {
        parserResponse(content);
    }

    @Override
    public void parserResponse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            seq = json.optString("seq", "");
            result = json.optInt("result", 0);
            message = json.optString("message", "");
            JSONArray array = json.optJSONArray("rankList");
            // A missing rankList leaves the list empty. Non-object entries are skipped, and
            // missing uid, value or rank read as 0.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    RankInfo info = new RankInfo();
                    info.uid = o.optLong("uid");
                    info.value = o.optLong("value");
                    info.rank = o.optInt("rank");
                    rankList.add(info);
                }
            }
        } catch (Exception e) {
            // A failure partway keeps the entries added before it, along with seq, result and
            // message if they were already read.
            RLog.error("RankEntranceResponse", "parserResponse error.", e);
        }
    }

    public String getSeq() {
        return seq;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<RankInfo> getRankList() {
        return rankList;
    }
}
