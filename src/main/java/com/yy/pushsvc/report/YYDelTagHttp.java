/*
 * delTag takes a non-empty tag array, marks a request as running and hands the work to a new
 * thread. That thread builds a JSON body from the app key, token ID and tags, picks a server URL
 * from the configured or test IP, and posts it with retries. The outcome is stored under the
 * instance lock, where a failure keeps the tags in postFailTag, and is then passed to TokenStore.
 * While a request runs, further calls are refused with ON_PENDING.
 */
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
 * Removes tags of this device. Posts the request to the push server on a worker thread, up to 4 tries; the result
 * reaches the app through TokenStore's broadcast. A request that never got through is kept for the
 * next login to send again.
 */
public class YYDelTagHttp {
    private static final YYDelTagHttp instance = new YYDelTagHttp();
    /**
     * Used only when neither a config IP nor a test IP is set; post compares against it to tell
     * release from test requests.
     */
    public static String releaseUrl = "https://short-push.example/push/DelTag";
    /**
     * The %s is filled with the config or test IP, giving a URL on port 4080.
     */
    public static String testUrl = "https://%s:4080/push/DelTag";
    /**
     * Guarded by this object's monitor; it is true from a started request until its thread records
     * the result.
     */
    private boolean isRunning = false;
    /**
     * Holds the tags of the last request that did not end with resCode 0, or null after one that
     * did.
     */
    private JSONArray postFailTag;

    public static YYDelTagHttp getInstance() {
        return instance;
    }

    private static String requestUrl() {
        // A non-empty config IP wins over the test IP; only when both are empty is the release URL
        // used.
        if (!AppPushInfo.getConfigIp().equals("")) {
            return String.format(testUrl, AppPushInfo.getConfigIp());
        } else if (!AppPushInfo.getTestIP().equals("")) {
            return String.format(testUrl, AppPushInfo.getTestIP());
        }
        return releaseUrl;
    }

    public JSONArray getPostFailTag() {
        return postFailTag;
    }

    /**
     * Returns as soon as the worker is started, so SUCCESS means the request was sent off, not
     * that the tags were removed.
     */
    public synchronized YYPushKitErrorCodes delTag(final JSONArray tags) {
        if (tags == null || tags.length() == 0) {
            return YYPushKitErrorCodes.PARAM_ERROR;
        }
        // Only one request may be in flight, so a second call gets ON_PENDING instead of queuing.
        if (isRunning) {
            return YYPushKitErrorCodes.ON_PENDING;
        }
        isRunning = true;
        final Context context = YYPush.getInstace().getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 if building the body or posting throws, which counts as a failure
                // below.
                int res = -1;
                try {
                    JSONObject body = new JSONObject().put("appID", AppPushInfo.getYYKey(context))
                            .put("tokenID", TokenStore.getInstance().getTokenID()).put("tags", tags);
                    res = post(requestUrl(), body);
                } catch (Exception e) {
                    PushLog.inst().log("YYDelTagHttp.delTag " + e);
                }
                synchronized (YYDelTagHttp.this) {
                    // Only resCode 0 counts as success; any other code, HTTP status or -1 keeps
                    // the tags for a later retry. isRunning is cleared in the same locked step so
                    // a new call sees a consistent state.
                    postFailTag = res == 0 ? null : tags;
                    isRunning = false;
                }
                // Dispatched after the lock is released, so listeners that call delTag again are
                // not blocked.
                TokenStore.getInstance().dispatchDelTagRes(context, AppPushInfo.getYYKey(context), res);
            }
        }).start();
        return YYPushKitErrorCodes.SUCCESS;
    }

    /** Returns the server's resCode, or the HTTP status (-1 when nothing was sent) after 4 failed tries. */
    private int post(String url, JSONObject body) {
        // Keeps the status of the last try that got a response; it stays -1 if every try throws
        // before a status is read.
        int code = -1;
        for (int i = 0; i < 4; i++) {
            try {
                // The third argument is true for test URLs and false for the release URL.
                PushHttpUtil.PushHttpResp resp = PushHttpUtil.post(url, body.toString(), !url.equals(releaseUrl));
                code = resp.statusCode;
                if (code == HttpURLConnection.HTTP_OK && resp.result != null && !resp.result.isEmpty()) {
                    // When the body has no resCode, the HTTP status 200 is returned instead.
                    return new JSONObject(resp.result).optInt("resCode", code);
                }
                // Waits 1000, 1500, 2000 and 2500 ms after tries 0 to 3, including after the last
                // one. A try that throws skips the wait and retries at once.
                Thread.sleep(500L * i + 1000L);
            } catch (Exception e) {
                PushLog.inst().log("YYDelTagHttp.post failed " + e);
            }
        }
        // A final 200 that came back with an empty body, or whose body failed to parse, becomes
        // -1; any other status, for example 503 on all four tries, is returned as is.
        return code == HttpURLConnection.HTTP_OK ? -1 : code;
    }
}
