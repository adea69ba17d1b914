// Stand-in for the Hiido statistics SDK's event reporter (a vendor analytics service with no
// registry, not rebuilt): each report is kept in memory as one line, in order; nothing is sent.
package com.yy.hiidostatis.defs;

import android.content.Context;

import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatisAPI {
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private StatisOption option;

    public void init(Context context, StatisOption option) { this.option = option; }
    public StatisOption getOption() { return option; }
    public void reportDo(long uid) { reports.add("do " + uid); }
    public void reportRun(long uid) { reports.add("run " + uid); }

    public void reportSuccess(long uid, String actId, String type, long duration, String moreInfo) {
        reports.add("success " + actId + " " + type + " " + moreInfo);
    }

    public void reportFailure(long uid, String actId, String type, String failCode, String failMsg, String moreInfo) {
        reports.add("failure " + actId + " " + failCode + " " + failMsg);
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property property) {
        reports.add("event " + eventId + " " + label);
    }

    public List<String> getReports() { return reports; }
}
