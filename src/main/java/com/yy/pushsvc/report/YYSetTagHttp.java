/*
 * Lets only one tag request run at a time. Under the instance lock, setTag refuses a second call
 * with ON_PENDING while isRunning is set; otherwise it starts a worker. The worker posts through
 * post, stores the outcome under the same lock, and only then dispatches the result code, where 0
 * means success.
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
 * Sets or adds tags of this device. Posts the request to the push server on a worker thread, up to 4 tries; the result
 * reaches the app through TokenStore's broadcast. A request that never got through is kept for the
 * next login to send again.
 */
public class YYSetTagHttp {
    private static final YYSetTagHttp instance = new YYSetTagHttp();
    public static String releaseUrl = "https://short-push.example/push/SetTag";
    public static String testUrl = "https://%s:4080/push/SetTag";
    private boolean isRunning = false;
    /**
     * Holds the last request's tags when its result was not 0, and null after a success.
     */
    private JSONArray postFailedTag;
    /**
     * Holds the isReplace flag of the last finished request, whatever its result.
     */
    private boolean appendValue;

    public static YYSetTagHttp getInstance() {
        return instance;
    }

    private static String requestUrl() {
        // The config IP wins over the test IP; the release URL is used only when both are empty.
        if (!AppPushInfo.getConfigIp().equals("")) {
            return String.format(testUrl, AppPushInfo.getConfigIp());
        } else if (!AppPushInfo.getTestIP().equals("")) {
            return String.format(testUrl, AppPushInfo.getTestIP());
        }
        return releaseUrl;
    }

    public JSONArray getPostFailedTag() {
        return postFailedTag;
    }

    public boolean getAppendValue() {
        return appendValue;
    }

    public synchronized YYPushKitErrorCodes setTag(final JSONArray tags, final boolean isReplace) {
        if (tags == null || tags.length() == 0) {
            return YYPushKitErrorCodes.PARAM_ERROR;
        }
        if (isRunning) {
            return YYPushKitErrorCodes.ON_PENDING;
        }
        // Set before the thread starts, so a call made while it runs gets ON_PENDING.
        isRunning = true;
        final Context context = YYPush.getInstace().getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when building the body or posting throws, and -1 counts as failure.
                int res = -1;
                try {
                    JSONObject body = new JSONObject().put("appID", AppPushInfo.getYYKey(context))
                            .put("tokenID", TokenStore.getInstance().getTokenID()).put("tags", tags).put("replace", isReplace);
                    res = post(requestUrl(), body);
                } catch (Exception e) {
                    PushLog.inst().log("YYSetTagHttp.setTag " + e);
                }
                synchronized (YYSetTagHttp.this) {
                    postFailedTag = res == 0 ? null : tags;
                    appendValue = isReplace;
                    isRunning = false;
                }
                // isRunning is already false here, so a new setTag is accepted from this point on.
                TokenStore.getInstance().dispatchSetTagRes(context, AppPushInfo.getYYKey(context), res);
            }
        }).start();
        return YYPushKitErrorCodes.SUCCESS;
    }

    /** Returns the server's resCode, or the HTTP status (-1 when nothing was sent) after 4 failed tries. */
    private int post(String url, JSONObject body) {
        int code = -1;
        // After failed tries 0 to 3 the waits are 1000, 1500, 2000 and 2500 ms; a try that throws
        // skips its wait.
        for (int i = 0; i < 4; i++) {
            try {
                PushHttpUtil.PushHttpResp resp = PushHttpUtil.post(url, body.toString(), !url.equals(releaseUrl));
                code = resp.statusCode;
                if (code == HttpURLConnection.HTTP_OK && resp.result != null && !resp.result.isEmpty()) {
                    // A 200 body without resCode returns 200 itself, which the caller treats as
                    // failure.
                    return new JSONObject(resp.result).optInt("resCode", code);
                }
                Thread.sleep(500L * i + 1000L);
            } catch (Exception e) {
                PushLog.inst().log("YYSetTagHttp.post failed " + e);
            }
        }
        // A final 200 with an empty or unreadable body becomes -1. Otherwise this returns the last
        // HTTP status, or -1 if no try got a status.
        return code == HttpURLConnection.HTTP_OK ? -1 : code;
    }
}
