/*
 * Keeps each vendor channel's latest token in one lock-guarded map and posts them all on a new
 * thread, in a single JSON body with the app key, device ID and token ID. Channel callbacks fill
 * the map through addThirdpartyToken. doReportThiradpartyTokenTask then runs report, which works
 * on a copy of the map, so a token added after that copy waits for the next report.
 */
package com.yy.pushsvc.report;

import android.content.Context;

import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushHttpUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the vendor channels' tokens and reports them with the device's push token to the push server. */
public class YYPushDeviceInfoHttp {
    private static final String TAG = "YYPushDeviceInfoHttp";
    public static String releaseReportUrl = "https://short-push.example/push/ReportDeviceInfo";
    /**
     * The %s is filled with the test IP when one is set.
     */
    public static String testReportUrl = "https://%s:4080/push/ReportDeviceInfo";
    private static final YYPushDeviceInfoHttp INSTANCE = new YYPushDeviceInfoHttp();
    /**
     * Insertion-ordered: putting a channel again replaces its token but keeps its first position.
     */
    private final Map<String, String> thirdpartyTokens = new LinkedHashMap<>();

    public static YYPushDeviceInfoHttp getInstance() {
        return INSTANCE;
    }

    public synchronized void addThirdpartyToken(String channel, String token) {
        thirdpartyTokens.put(channel, token);
    }

    public synchronized Map<String, String> getThirdpartyTokens() {
        // Returns a copy, so the JSON body is built outside this lock.
        return new LinkedHashMap<>(thirdpartyTokens);
    }

    /** Posts the collected tokens on a worker thread. */
    public void doReportThiradpartyTokenTask(final Context context) {
        // The boolean from report is dropped here, so a failed report shows only in the log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(context);
            }
        }).start();
    }

    boolean report(Context context) {
        try {
            JSONObject body = new JSONObject();
            body.put("appKey", AppPushInfo.getYYKey(context));
            body.put("deviceId", TokenStore.getInstance().getDeviceID());
            body.put("tokenId", TokenStore.getInstance().getTokenID());
            // Becomes an object mapping channel to token, or {} when no channel has registered
            // yet.
            body.put("thirdTokens", new JSONObject(getThirdpartyTokens()));
            String url = StringUtil.isNullOrEmpty(AppPushInfo.getTestIP()) ? releaseReportUrl : String.format(testReportUrl, AppPushInfo.getTestIP());
            // The last argument is true exactly when a test URL was chosen.
            PushHttpUtil.PushHttpResp resp = PushHttpUtil.post(url, body.toString(), !url.equals(releaseReportUrl));
            PushLog.inst().log(TAG + ".report, status = " + resp.statusCode + ", tokens = " + thirdpartyTokens.keySet());
            // Only HTTP 200 counts as sent, and the response body is not read; any exception above
            // yields false instead.
            return resp.statusCode == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            PushLog.inst().log(TAG + ".report, exception: " + e);
            return false;
        }
    }
}
