package com.yy.pushsvc.report;

import android.content.Context;

import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushHttpUtil;
import com.yy.pushsvc.util.PushLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Reports what became of pushed messages (arrived, shown, clicked). Posts the request to the push server on a worker thread, up to 4 tries; the result
 * reaches the app through TokenStore's broadcast. A request that never got through is kept for the
 * next login to send again.
 */
public class YYPushReportStatisticsHttp {
    private static final YYPushReportStatisticsHttp instance = new YYPushReportStatisticsHttp();
    public static String releaseUrl = "https://short-push.example/push/ReportStatistics";
    public static String testUrl = "https://%s:4080/push/ReportStatistics";

    public static YYPushReportStatisticsHttp getInstance() {
        return instance;
    }

    private static String requestUrl() {
        if (!AppPushInfo.getConfigIp().equals("")) {
            return String.format(testUrl, AppPushInfo.getConfigIp());
        } else if (!AppPushInfo.getTestIP().equals("")) {
            return String.format(testUrl, AppPushInfo.getTestIP());
        }
        return releaseUrl;
    }

    /** Sends the statistics; each one the server took is removed from the database (by msgid and stat). */
    public void doReportStatisticsByHttp(final Context context, final JSONArray statistics) {
        // A null or empty list sends nothing and starts no thread.
        if (statistics == null || statistics.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject().put("appID", AppPushInfo.getYYKey(context))
                            .put("tokenID", TokenStore.getInstance().getTokenID()).put("statistics", statistics);
                    if (post(requestUrl(), body) == 0) {
                        for (int i = 0; i < statistics.length(); i++) {
                            JSONObject item = statistics.getJSONObject(i);
                            // Rows are removed only when resCode is 0. Items may carry "msgID" or
                            // the lower-case "msgid" that getUnReportedStatistics writes; a
                            // missing id reads as 0.
                            TokenStore.getInstance().removeReportedStatistics(context, item.has("msgID") ? item.optLong("msgID") : item.optLong("msgid"), item.optInt("stat"));
                        }
                    }
                } catch (Exception e) {
                    PushLog.inst().log("YYPushReportStatisticsHttp " + e);
                }
            }
        }).start();
    }

    /** Returns the server's resCode, or the HTTP status (-1 when nothing was sent) after 4 failed tries. */
    private int post(String url, JSONObject body) {
        int code = -1;
        // Four tries. After each try that returns without throwing, the loop waits 1000, 1500,
        // 2000, then 2500 ms, even after the last try. A try that throws is retried at once.
        for (int i = 0; i < 4; i++) {
            try {
                PushHttpUtil.PushHttpResp resp = PushHttpUtil.post(url, body.toString(), !url.equals(releaseUrl));
                code = resp.statusCode;
                if (code == HttpURLConnection.HTTP_OK && resp.result != null && !resp.result.isEmpty()) {
                    // A 200 response without resCode returns 200, which is not 0, so callers treat
                    // it as failure. A body that is not JSON throws, is logged, and the loop tries
                    // again.
                    return new JSONObject(resp.result).optInt("resCode", code);
                }
                Thread.sleep(500L * i + 1000L);
            } catch (Exception e) {
                PushLog.inst().log("YYPushReportStatisticsHttp.post failed " + e);
            }
        }
        // A 200 whose body stayed empty through every try becomes -1, so callers never receive 200
        // as a result.
        return code == HttpURLConnection.HTTP_OK ? -1 : code;
    }
}
