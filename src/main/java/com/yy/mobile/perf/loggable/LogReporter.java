/*
 * Turns log records into JSON with Gson and uploads them in the background as gzip-compressed HTTP
 * POST bodies. send and sendCommonLog build the JSON on the calling thread, then give
 * PerfTaskExecutor a task that adds the "data=" prefix, calls postByUrlConn and logs what it
 * returns or any IOException. postByUrlConn opens the connection, writes the compressed body,
 * checks for status 200, reads the response and reports the outcome through the optional Callback.
 */
package com.yy.mobile.perf.loggable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.yy.mobile.perf.executor.PerfTaskExecutor;
import com.yy.mobile.perf.log.Log;
import com.yy.mobile.perf.loggable.model.CommonLogData;
import com.yy.mobile.perf.loggable.model.LogData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class LogReporter {
    /** 客户端性能告警服务 */
    public static final String QOS_ERR_LOG_SERVER_URL = "https://reports.example";
    /** 客户端普通监控服务 */
    public static final String COMMON_LOG_SERVER_URL = "https://reports.example/normal/index.php";

    private static final String TAG = "LogReporter";

    public void send(final LogData logData) {
        // Serializing here, before queueing, means the record's state at call time is what gets
        // uploaded, even if the object changes before the task runs.
        final String logJson = new Gson().toJson(logData);
        Runnable task = new Runnable() {
            public void run() {
                try {
                    // No callback is passed, so the outcome of this upload only shows up in the
                    // log.
                    Log.i(TAG, "Log post result:%s", postByUrlConn(QOS_ERR_LOG_SERVER_URL, "data=" + logJson, null));
                } catch (IOException e) {
                    Log.e(TAG, e, "Log post error:%s", e.getMessage());
                }
            }
        };
        PerfTaskExecutor.instance().execute(task, 0);
    }

    public void sendCommonLog(final CommonLogData commonLogData, final Callback callback) {
        // The anonymous TypeToken subclass captures the full generic type InfoMap<String, String>,
        // so the adapter applies to fields declared with exactly that parameterized type.
        TypeToken<CommonLogData.InfoMap<String, String>> tokenType = new TypeToken<CommonLogData.InfoMap<String, String>>() {};
                GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapter(tokenType.getType(), new CommonLogData.InfoMapTypeAdapter());
        String s = builder.create().toJson(commonLogData);
        final String logJson = s;
        Runnable task = new Runnable() {
            public void run() {
                try {
                    Log.i(TAG, "CommonLog post result:%s", postByUrlConn(COMMON_LOG_SERVER_URL, "data=" + logJson, callback));
                } catch (IOException e) {
                    Log.e(TAG, e, "CommonLog post error:%s", e.getMessage());
                }
            }
        };
        PerfTaskExecutor.instance().execute(task, 0);
    }

    public static String postByUrlConn(String urlPath, String postbody, Callback callback) throws IOException {

        URL url = null;
        HttpURLConnection connection = null;
        GZIPOutputStream gos = null;
        InputStream in = null;
        String result = null;
        try {
            url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            // Timeouts are 30 s to connect and 60 s to read; a timeout throws inside the try and
            // ends up in the catch below.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept-Charset", "text/html;charset=" + "UTF-8");
            connection.setRequestProperty("Content-Type", "text/plain");
            // The header tells the server the body is compressed; the uncompressed content is the
            // plain text "data=<json>" in UTF-8.
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.connect();
            gos = new GZIPOutputStream(new DataOutputStream(connection.getOutputStream()));
            gos.write(postbody.getBytes("UTF-8"));
            gos.flush();
            // Closing the gzip stream writes its trailer, so the body is complete before the
            // response is requested.
            gos.close();
            // The returned value is the status line's message text, not the response body.
            result = connection.getResponseMessage();


            // Any status other than 200, including other 2xx codes, counts as failure; onError
            // receives the numeric code as its message, for example "500".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {

                if (callback != null) {
                    callback.onError(new Exception(String.valueOf(connection.getResponseCode())));
                }

                Log.w(TAG, "http post [%s] error! status:%d", url, connection.getResponseCode());
                return result;
            }
            Log.d(TAG, "post url=[%s] is ok", url);
            in = connection.getInputStream();
            // The body is read to the end and then discarded; it is never returned or passed to
            // the callback.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            out.close();

            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {

            // Exceptions from connecting, writing or reading land here; result stays null if the
            // failure came before the status message was read.
            if (callback != null) {
                callback.onError(e);
            }

            Log.e(TAG, "http post [%s] error: %s", url, e.getMessage());
        } finally {
            // Errors while closing are ignored so cleanup cannot change the returned value.
            try {
                if (connection != null) {
                    connection.disconnect();
                }

                if (gos != null) {
                    gos.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * onSuccess runs only after a 200 response whose body was fully read; onError gets either the
     * status code wrapped in an Exception or the exception thrown during the exchange.
     */
    public interface Callback {
        public void onSuccess();
        public void onError(Exception e);
    }

}
