/*
 * Reports events and page visits to the Hiido SDK, passing the uid from getUid with each report so
 * events are attributed to the current account. The three onEvent overloads map to
 * reportTimesEvent with growing detail: an id, an id plus label, or an id, key and property bag.
 * onResume and onPause forward page lifecycle and cast their Context to Activity, so they must be
 * given an Activity. hiidoOnResume and hiidoOnPause have empty bodies, so those calls do nothing
 * here.
 */
package com.duowan.momentmodule.util.statistics;

import android.app.Activity;
import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashMap;
import java.util.Map;

import tv.athena.auth.api.AuthModelHolder;

public class HiidoStatisticsService implements IMomentStatisticsSvc {

    @Override
    public void hiidoOnResume(int identity, String pageIdentity) {

    }

    @Override
    public void hiidoOnPause(String pageIdentity) {

    }

    @Override
    public void onEvent(Context context, String eventID) {
        HiidoSDK.instance().reportTimesEvent(getUid(), eventID);
    }

    @Override
    public void onEvent(String eventID, String eventKey, HashMap<String, String> extrainfo) {
        Property property = new Property();
        // Null or empty extrainfo still reports the event, with an empty Property.
        if (extrainfo != null && extrainfo.size() > 0) {
            for (Map.Entry<String, String> pairs : extrainfo.entrySet()) {
                property.putString(pairs.getKey(), pairs.getValue());
            }
        }
        HiidoSDK.instance().reportTimesEvent(getUid(), eventID, eventKey, property);

    }


    @Override
    public void onEvent(Context context, String eventID, String label) {
        HiidoSDK.instance().reportTimesEvent(getUid(), eventID, label);
    }

    @Override
    public void onResume(Context context) {
        HiidoSDK.instance().onResume(getUid(), (Activity) context);
    }


    @Override
    public void onPause(Context context) {
        HiidoSDK.instance().onPause(((Activity) context), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    /**
     * Uid attached to every report, read from AuthModelHolder.getUid() on each call, so it follows the signed-in
     * account.
     */
    private long getUid() {
        return AuthModelHolder.getUid();
    }
}
