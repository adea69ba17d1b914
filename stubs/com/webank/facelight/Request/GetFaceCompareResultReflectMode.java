// A stand-in for the face SDK's compare request (vendor SDK, not served): posts the frames of a
// verification to the compare server whose address the run sets, and hands its JSON reply to the
// callback on the main thread.
package com.webank.facelight.Request;

import com.google.gson.Gson;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.thread.ThreadOperate;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GetFaceCompareResultReflectMode {
    public static class Result {
        public String sign;
        public String retry;
        public String liveRate;
        public String similarity;
    }

    public static class GetResultReflectModeResponse {
        public String code;
        public String msg;
        public Result result;
    }

    /** Runs on the calling thread; call it off the main thread. */
    public static void requestExec(String url, byte[] frames, final WeReq.WeCallback<GetResultReflectModeResponse> callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), frames)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            final int status = response.code();
            if (!response.isSuccessful()) {
                final String message = response.message();
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(null, 2, status, message, null);
                    }
                });
                return;
            }
            final GetResultReflectModeResponse reply = new Gson().fromJson(response.body().string(), GetResultReflectModeResponse.class);
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(null, reply);
                }
            });
        } catch (final IOException e) {
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(null, 1, -1, e.getMessage(), e);
                }
            });
        }
    }
}
