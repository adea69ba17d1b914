/*
 * Sends log records to a fixed HTTP endpoint as an asynchronous form POST. pushNormal builds the
 * JSON payload through the ILogConfig and hands it to reportCommonLog, which posts it with OkHttp.
 * When a request fails, the same payload goes to LogCacheService, which appends it to a local file
 * for a later resend.
 */
package com.dorvarex.datinglive.framework.log.aliyun;

import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.log.ILogConfig;
import com.dorvarex.datinglive.framework.log.IYunLog;
import com.dorvarex.datinglive.framework.log.aliyun.weaknetlog.LogCacheService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

public class AliYunLogImpl implements IYunLog {
    private OkHttpClient httpClient = new OkHttpClient();
    private ILogConfig logConfig = new YunLogConfig();
    private LogCacheService cacheService;

    public AliYunLogImpl() {
        setLogConfig(logConfig);
        cacheService = new LogCacheService();
    }

    /**
     * Stores the config only while the field is null. Because the field starts as a YunLogConfig,
     * the constructor's call leaves that default in place.
     */
    public void setLogConfig(ILogConfig config) {
        if (hasLogConfig()) {
            return;
        }
        logConfig = config;
    }

    @Override
    public void pushNormal(String uid, String info) {
        if (hasLogConfig()) {
            reportCommonLog("https://logs.example/normal/index.php", logConfig.formatLog(uid, info));
            return;
        }
        DatingLogger.error("AliYunLogImpl", "mLogConfig is invalid");

    }

    private boolean hasLogConfig() {
        return (logConfig != null);
    }

    @Override
    public void reportCommonLog(String url, String json) {
        // The payload travels in a single form field named data, so the body is url-encoded form
        // data rather than raw JSON.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data", json);
        DatingLogger.info("AliYunLogImpl", "json = %s", json);
        try {
            Request request = new Request.Builder()
                    .url(new URL(url))
                    .post(builder.build())
                    .build();
            // enqueue returns at once and runs the callbacks on OkHttp's own threads, so callers
            // never wait on the network.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    DatingLogger.debug("AliYunLogImpl", "e = " + e.toString());
                    // 上报失败时写入本地缓存，稍后重传
                    if (cacheService != null) {
                        cacheService.writeLog(json);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    DatingLogger.debug("AliYunLogImpl", "respone = " + response.toString() + " body=" + response.body().string());

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

}
