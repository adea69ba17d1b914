/*
 * Fetches notification templates for this app's appId and caches them in the "PushNotModleUtil"
 * preferences, keyed by templateId. A lazily created singleton picks the release or test endpoint
 * once, at construction. asyncInitModleJson posts the appId on a new thread and stores each listed
 * template's inline content. getSyncModleJson posts the same request on the caller's thread,
 * downloads the one requested template from its url, caches it and returns it. getFromData only
 * reads the cache.
 */
package com.yy.pushsvc.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushHttpUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取推送模板
 */
public class PushNotModleUtil {
    private static final String TAG = "PushNotModleUtil";
    private String uploadFailReason;
    private Context context;
    private String mUrl;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile PushNotModleUtil instance;
    /**
     * mUrl is compared against this release URL to decide whether requests run in test mode.
     */
    private String releaseModleUrl = "https://push-api.example/push/api/getAppTemplatesInfo";
    private String testModleUrl = "https://push-admin-test.example/api/app/getAppTemplatesInfo";

    /**
     * setRequestUrl runs only here, so the endpoint is fixed for the life of the singleton.
     */
    private PushNotModleUtil(Context context) {
        this.setRequestUrl();
        this.context = context;
    }

    /**
     * The context passed on the first call is kept; contexts passed on later calls are ignored.
     */
    static PushNotModleUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PushNotModleUtil.class) {
                if (instance == null) {
                    instance = new PushNotModleUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call starts a separate thread, and nothing stops two fetches from running at once.
     */
    void asyncInitModleJson() {
        new Thread(new ModleRunnable()).start();
    }

    private class ModleRunnable implements Runnable {
        private String reposeContent;

        @Override
        public void run() {
            try {
                // Records the failure in uploadFailReason and returns quietly; nothing is thrown
                // to the caller.
                if (!NetUtil.isNetworkAvailable(context)) {
                    uploadFailReason = "network is disable";
                    return;
                }
                JSONObject json = new JSONObject();
                json.put("appId", AppPushInfo.getPushEfoxAppId(context));
                // True whenever setRequestUrl picked the test URL.
                boolean isTest = !mUrl.equals(releaseModleUrl);
                PushLog.inst().log(TAG + "ModleRunnable, jsonData = " + json.toString() + ",mUrl = " + mUrl + ",isTest = " + isTest);
                PushHttpUtil.PushHttpResp mResult = PushHttpUtil.postModle(mUrl, json.toString(), isTest);

                int httpStatusCode = mResult.statusCode;
                // Set before the status is checked, so even a successful run leaves it as
                // "httpStatusCode:200, reason:...".
                uploadFailReason = "httpStatusCode:" + httpStatusCode + ", reason:" + mResult.reason;
                if (httpStatusCode != HttpURLConnection.HTTP_OK) {
                    PushLog.inst().log(TAG + ".ModleRunnable getAppTemplatesInfo  error " + httpStatusCode);
                    return;
                }
                reposeContent = mResult.result;
                PushLog.inst().log(TAG + ".ModleRunnable, mResult.content = " + reposeContent);
                if (reposeContent == null || reposeContent.isEmpty()) {
                    uploadFailReason = "reposeContent is null or empty statusCode:" + httpStatusCode;
                    return;
                }
                JSONObject mJson = new JSONObject(reposeContent);
                // getInt and getString throw JSONException when the key is missing. The outer
                // catch stores that message in uploadFailReason.
                int statusCode = mJson.getInt("code");
                String errmsg = mJson.getString("msg");
                if (statusCode == 0) { // code 代表请求结果 。0表示成功并且后面返回正常的数据
                    JSONObject data = mJson.getJSONObject("data");
                    if (data != null) {
                        JSONArray list = data.getJSONArray("templates");
                        if (list != null && list.length() > 0) {
                            SharedPreferences shared = getSP();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject modelJson = list.getJSONObject(i);
                                String templateId = modelJson.getString("templateId");
                                // Only templates that are absent or empty in the cache are
                                // written. A template already cached under its templateId is never
                                // refreshed by this background path.
                                String templateJson = shared.getString(templateId, null);
                                if (TextUtils.isEmpty(templateJson)) {
                                    PushLog.inst().log(TAG + "ModleRunnable, templateJson = " + templateJson);
                                    String content = modelJson.getString("content");
                                    // An empty content field leaves the cache entry missing, so a
                                    // later run will try that template again.
                                    if (!TextUtils.isEmpty(content)) {
                                        shared.edit().putString(templateId, content).apply();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    uploadFailReason = " statusCode:" + statusCode + "and msg:" + errmsg;
                }
            } catch (Exception e) {
                uploadFailReason = e.toString();
                e.printStackTrace();
                PushLog.inst().log(TAG + ".ModleRunnable, post failed " + e.toString());
            }
        }
    }

    /**
     * 拉取模板信息的 接口地址
     */
    private void setRequestUrl() {
        // Test mode needs a non-null test environment value that looks like an IP address or a
        // domain; otherwise the release URL is used.
        String testIp = AppPushInfo.getTestEnvIp();
        boolean isTest = testIp != null && (StringUtil.isIp(testIp) || StringUtil.isDomain(testIp));
        mUrl = releaseModleUrl;
        if (isTest) {
            mUrl = testModleUrl;
        }
    }

    /**
     * 根据modle从网络拉取数据,同步api
     */
    public String getSyncModleJson(String modle) throws SyncModelException {
        // Posts the appId, looks in the returned templates list for the entry whose templateId
        // equals modle, then makes a second request to that entry's url for the template body.
        SharedPreferences shared = getSP();
        String resultData = null;
        try {
            if (!NetUtil.isNetworkAvailable(context)) {
                throw new SyncModelException("network is disable");
            }
            JSONObject json = new JSONObject();
            boolean isTest = !mUrl.equals(releaseModleUrl);
            json.put("appId", AppPushInfo.getPushEfoxAppId(context));
            PushLog.inst().log(TAG + "getSyncModleJson, jsonData = " + json.toString() + ",mUrl = " + mUrl + ",isTest = " + isTest);
            PushHttpUtil.PushHttpResp mResult = PushHttpUtil.postModle(mUrl, json.toString(), isTest);
            int httpStatusCode = mResult.statusCode;
            if (httpStatusCode != HttpURLConnection.HTTP_OK) {
                String msg = "httpStatusCode:" + httpStatusCode + ", reason:" + mResult.reason;
                PushLog.inst().log(TAG + ".getSyncModleJson postfrom data error " + httpStatusCode);
                throw new SyncModelException(msg);
            }
            resultData = mResult.result;
            PushLog.inst().log(TAG + ".getSyncModleJson, mResult.content = " + resultData);
            if (resultData == null || resultData.isEmpty()) {
                String msg = "reposeContent is null or empty statusCode:" + httpStatusCode;
                throw new SyncModelException(msg);
            }
            JSONObject mJson = new JSONObject(resultData);
            int serverCode = mJson.getInt("code");
            String errmsg = mJson.getString("msg");
            if (serverCode == 0) { // code 代表请求结果 。0表示成功并且后面返回正常的数据
                JSONObject data = mJson.getJSONObject("data");
                if (data != null) {
                    JSONArray list = data.getJSONArray("templates");
                    if (list != null && list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject modelJson = list.getJSONObject(i);
                            String templateId = modelJson.getString("templateId");
                            // An empty or null modle never matches, so such a call ends in the
                            // "cannot find template" exception.
                            if (!TextUtils.isEmpty(modle)
                                    && !TextUtils.isEmpty(templateId)
                                    && modle.equals(templateId)) {
                                String url = modelJson.getString("url");
                                // Unlike the background fetch, this path overwrites any cached
                                // copy with the freshly downloaded body.
                                PushHttpUtil.PushHttpResp templateJson = PushHttpUtil.getTemplateJson(url, isTest);
                                PushLog.inst().log(TAG + "getSyncModleJson, modelUrl = " + url + ",isTest = " + isTest);
                                // If a matching entry's download comes back empty, the loop moves
                                // on. When no entry yields a body, the code falls through to the
                                // exception below.
                                if (templateJson != null && !TextUtils.isEmpty(templateJson.result)) {
                                    PushLog.inst().log(TAG + "getSyncModleJson, modelUrl = " + url + ",isTest = " + isTest + "/resultData=" + templateJson.result);
                                    shared.edit().putString(templateId, templateJson.result).apply();
                                    return templateJson.result;
                                }
                            }
                        }
                    }
                }
                String msg = modle + "无法找到对应模板";
                throw new SyncModelException(msg);
            } else {
                String msg = " statusCode:" + serverCode + "and msg:" + errmsg;
                throw new SyncModelException(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new SyncModelException(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * Reads only the cache: it returns null for a templateId that has never been stored and makes
     * no network call.
     */
    public String getFromData(String templateId) {
        SharedPreferences shared = getSP();
        return shared.getString(templateId, null);
    }


    private SharedPreferences getSP() {
        return context.getSharedPreferences("PushNotModleUtil", Context.MODE_PRIVATE);
    }


    /**
     * Checked exception carrying a readable reason for every failure getSyncModleJson reports,
     * from no network to no matching template.
     */
    public static class SyncModelException extends Exception {
        public SyncModelException(String message) {
            super(message);
        }
    }
}
