/*
 * Contract for a statistics back end, met both by single reporters and by the composite that
 * forwards to them: two pairs of page resume/pause hooks and three event overloads.
 */
package com.duowan.momentmodule.util.statistics;

import android.content.Context;

import java.util.HashMap;

public interface IMomentStatisticsSvc {

    void onResume(Context context);

    void onPause(Context context);

    void hiidoOnResume(int identity, String pageIdentity);

    void hiidoOnPause(String pageIdentity);

    void onEvent(Context context, String eventID);

    void onEvent(Context context, String eventID, String label);

    void onEvent(String eventID, String label, HashMap<String, String> params);
}
