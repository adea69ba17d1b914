/*
 * Unbinds one account at a time. The instance lock and isRunning turn away overlapping calls with
 * ON_PENDING. The worker posts the account, token ID and device ID through post. On result 0 it
 * removes the stored bind info before clearing the failed account under the lock, so both are
 * settled when the result is dispatched. Any other result keeps the account in unBindFailedAccount
 * so it can be sent again.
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
 * Unbinds an account from this device. Posts the request to the push server on a worker thread, up to 4 tries; the result
 * reaches the app through TokenStore's broadcast. A request that never got through is kept for the
 * next login to send again.
 */
public class YYTokenUnBindHttp {
    private static final YYTokenUnBindHttp instance = new YYTokenUnBindHttp();
    public static String releaseUrl = "https://short-push.example/push/UnregPushApp";
    public static String testUrl = "https://%s:4080/push/UnregPushApp";
    private boolean isRunning = false;
    /**
     * "" means no unbind is waiting to be resent; any nonzero result replaces it with that
     * account.
     */
    private String unBindFailedAccount = "";

    public static YYTokenUnBindHttp getinstance() {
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

    public String getUnBindFailedAccount() {
        return unBindFailedAccount;
    }

    public synchronized YYPushKitErrorCodes unBindAccount(final String account) {
        // Null or empty accounts are refused before any thread or flag is touched.
        if (account == null || account.isEmpty()) {
            return YYPushKitErrorCodes.PARAM_ERROR;
        }
        if (isRunning) {
            return YYPushKitErrorCodes.ON_PENDING;
        }
        // Claimed while still holding the lock, so two calls can never both pass the check above.
        isRunning = true;
        final Context context = YYPush.getInstace().getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps -1 if the body or the request throws, so neither the bind info nor the
                // failed account is cleared.
                int res = -1;
                try {
                    JSONObject body = new JSONObject().put("appID", AppPushInfo.getYYKey(context)).put("account", account)
                            .put("tokenID", TokenStore.getInstance().getTokenID()).put("deviceID", TokenStore.getInstance().getDeviceID());
                    res = post(requestUrl(), body);
                } catch (Exception e) {
                    PushLog.inst().log("YYTokenUnBindHttp.unBindAccount " + e);
                }
                // Bind info is dropped only when the server answered 0.
                if (res == 0) {
                    TokenStore.getInstance().removeBindInfo();
                }
                synchronized (YYTokenUnBindHttp.this) {
                    // Resetting the failed account and isRunning together means no reader sees a
                    // finished request that is still flagged as running.
                    unBindFailedAccount = res == 0 ? "" : account;
                    isRunning = false;
                }
                // Dispatch happens after the lock is released, and the account is passed along
                // with the result.
                TokenStore.getInstance().dispatchUnBindRes(context, AppPushInfo.getYYKey(context), account, res);
            }
        }).start();
        // SUCCESS says only that the worker started.
        return YYPushKitErrorCodes.SUCCESS;
    }

    /** Returns the server's resCode, or the HTTP status (-1 when nothing was sent) after 4 failed tries. */
    private int post(String url, JSONObject body) {
        int code = -1;
        // If every try returns a non-200 status, the four waits add up to 1000 + 1500 + 2000 +
        // 2500 = 7000 ms before giving up.
        for (int i = 0; i < 4; i++) {
            try {
                PushHttpUtil.PushHttpResp resp = PushHttpUtil.post(url, body.toString(), !url.equals(releaseUrl));
                code = resp.statusCode;
                if (code == HttpURLConnection.HTTP_OK && resp.result != null && !resp.result.isEmpty()) {
                    // When the body has no resCode, the 200 status is returned, which the caller
                    // reads as failure.
                    return new JSONObject(resp.result).optInt("resCode", code);
                }
                Thread.sleep(500L * i + 1000L);
            } catch (Exception e) {
                PushLog.inst().log("YYTokenUnBindHttp.post failed " + e);
            }
        }
        // A last status of 200 is turned into -1 so it is never taken for a server result; other
        // statuses pass through.
        return code == HttpURLConnection.HTTP_OK ? -1 : code;
    }
}
